/*
 * Loads one examination paper's detail by id and submits an audit verdict for it, reporting
 * results to ExamineDetailActivity. Both requests put the current user id and token from
 * UserSession before their own arguments and go through ResponseHandler.request with a typed
 * callback. Results reach the view only while Mosby still has it attached, and the error callbacks
 * do nothing.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.ExamineDetailResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.ExamineDetailActivity;

public class ExamineDetailPresenter extends MvpBasePresenter<ExamineDetailActivity> {

    /**
     * 考试详情
     */
    public void qryExamineDetail(String id) {
        ResponseHandler.request(RetrofitProvider.getService().qryExamineDetail(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<ExamineDetailResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(ExamineDetailResp data) {
                // A response without a data payload is not forwarded, so qryExamineDetailSuccess
                // only ever receives a non-null value.
                if(getView() != null && data.getData() != null) {
                    getView().qryExamineDetailSuccess(data.getData());
                }
            }
        });
    }

    /**
     * 考卷审核
     */
    public void postExamineAudit(String id, String status, String remark) {
        // status and remark are sent after id, exactly as given, and are not checked here.
        ResponseHandler.request(RetrofitProvider.getService().postExamineAudit(UserSession.getUserId(), UserSession.getToken(), id, status, remark), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(BaseResp data) {
                // The audit returns no payload the view needs, so only completion is signalled.
                if(getView() != null) {
                    getView().postExamineAuditSuccess();
                }
            }
        });
    }
}
