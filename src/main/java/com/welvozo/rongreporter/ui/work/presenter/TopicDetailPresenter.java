/*
 * Loads a topic's detail and posts its audit, each with the session's user id and token. Success
 * results reach the attached activity only; once the view has detached, the result is dropped.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.TopicDetailResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.TopicDetailActivity;

public class TopicDetailPresenter extends MvpBasePresenter<TopicDetailActivity> {
    /**
     * relId selects which topic's detail is fetched.
     */
    public void qryTopicDetail(String relId){
        ResponseHandler.request(RetrofitProvider.getService().qryTopicDetail(UserSession.getUserId(), UserSession.getToken(), relId), new ResponseHandler.Callback<TopicDetailResp>() {
            @Override
            public void onSuccess(TopicDetailResp topicDetailResp) {
                if (getView() != null){
                    // The response's data object is passed whole to the activity.
                    getView().qryTopicDetailSuccess(topicDetailResp.getData());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
    /**
     * relId is the same kind of id the detail query takes; success only notifies the activity,
     * with no data.
     */
    public void postTopicAudit(String relId){
        ResponseHandler.request(RetrofitProvider.getService().postTopicAudit(UserSession.getUserId(), UserSession.getToken(),relId), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (getView() != null){
                    getView().postTopicAuditSuccess();
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
}
