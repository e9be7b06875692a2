/*
 * Loads one manuscript's detail and submits it for examination, sending each request with the
 * session's user id and token through the shared Retrofit service. Results reach the attached
 * activity only; if the view has detached by the time a response arrives, Mosby's getView returns
 * null and the result is dropped.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.ManuscriptDetailResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptDetailActivity;

public class ManuscriptDetailPresenter extends MvpBasePresenter<ManuscriptDetailActivity> {
    public void qryManuscriptDetail(String manuscriptId){
        // The response's data object is handed to the activity whole, without any filtering here.
        ResponseHandler.request(RetrofitProvider.getService().qryManuscriptDetail(UserSession.getUserId(), UserSession.getToken(), manuscriptId), new ResponseHandler.Callback<ManuscriptDetailResp>() {
            @Override
            public void onSuccess(ManuscriptDetailResp manuscriptDetailResp) {
                if (getView() != null){
                    getView().qryManuscriptDetailSuccess(manuscriptDetailResp.getData());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
    /**
     * relId is the only per-call argument; success carries no payload, so the activity is only
     * told that the examine request went through.
     */
    public void postManuscriptExamine(String relId){
        ResponseHandler.request(RetrofitProvider.getService().postManuscriptExamine(UserSession.getUserId(), UserSession.getToken(),relId), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (getView() != null){
                    getView().postManuscriptExamineSuccess();
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
}
