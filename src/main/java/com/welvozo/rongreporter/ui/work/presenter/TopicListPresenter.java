/*
 * Pages through the topic list for a fragment using the session's user id and token. The page
 * number goes out as text with a fixed page size of 20, so page 1 is sent as "1" and "20". A null
 * list in the response skips the fragment callback.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.TopicListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.fragment.TopicFragment;

public class TopicListPresenter extends MvpBasePresenter<TopicFragment> {
    public void qryTopicList(String type , String status , String keyword , int page){
        ResponseHandler.request(RetrofitProvider.getService().qryTopicList(UserSession.getUserId(), UserSession.getToken(), ""+page, "20", type, status, keyword), new ResponseHandler.Callback<TopicListResp>() {
            @Override
            public void onSuccess(TopicListResp topicListResp) {
                if (getView() != null && topicListResp.getData().getList() != null){
                    getView().qryTopicListSuccess(topicListResp.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
}
