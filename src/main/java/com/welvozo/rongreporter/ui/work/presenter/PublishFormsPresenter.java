/*
 * Loads the user's manuscripts for selection and submits a form built from them. Both requests
 * carry the session's user id and token. Results reach the view only while it is attached.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.ManuscriptResp;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.activity.PublishFormsActivity;

/**
 * Presenter for forms publishing: lists manuscripts and submits a title with the chosen ones' ids.
 */
public class PublishFormsPresenter extends MvpBasePresenter<PublishFormsActivity> {

    public void qryManuscriptList() {
        ResponseHandler.request(RetrofitProvider.getService().qryManuscriptList(UserSession.getUserId(),
                UserSession.getToken()), new ResponseHandler.Callback<ManuscriptResp>() {
            @Override
            public void onSuccess(ManuscriptResp resp) {
                // getView() is null once the view detaches, so a late response is dropped instead
                // of delivered.
                if (getView() != null) {
                    // The list is forwarded as received. An error leaves the view as it was.
                    getView().qryManuscriptListSuccess(resp.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e, String error) {

            }
        });
    }

    /**
     * title and draftIds go to the service as given, after the user id and token.
     */
    public void postForms(String title, String draftIds) {
        ResponseHandler.request(RetrofitProvider.getService().postForms(UserSession.getUserId(),
                UserSession.getToken(),title,draftIds), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null) {
                    // Only a successful post reaches the view. onError leaves it unchanged.
                    getView().postFormsSuccess();
                }
            }

            @Override
            public void onError(Throwable e, String error) {

            }
        });
    }
}
