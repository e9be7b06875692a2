/*
 * Fetches a form's detail by id and sends an examine action for that form, passing outcomes to
 * FormsDetailActivity. Each call puts the user id and token from UserSession first, goes through
 * ResponseHandler.request, and touches the view only if Mosby still has it attached. Error
 * callbacks do nothing, so the view hears only about successes.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.FormsDetailResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.FormsDetailActivity;

public class FormsDetailPresenter extends MvpBasePresenter<FormsDetailActivity> {

    /**
     * 表单详情
     */
    public void qryFormsDetail(String id) {
        ResponseHandler.request(RetrofitProvider.getService().qryFormsDetail(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<FormsDetailResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(FormsDetailResp data) {
                // The detail is forwarded only when both the view and the response's data are
                // present; an empty payload leaves the screen as it was.
                if(getView() != null && data.getData() != null) {
                    getView().qryFormsDetailSuccess(data.getData());
                }
            }
        });
    }

    /**
     * 表单审核
     */
    public void postFormsExamine(String id) {
        ResponseHandler.request(RetrofitProvider.getService().postFormsExamine(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(BaseResp data) {
                // The examine request returns no payload, so the view is only told it succeeded.
                if(getView() != null) {
                    getView().postFormsExamineSuccess();
                }
            }
        });
    }

}
