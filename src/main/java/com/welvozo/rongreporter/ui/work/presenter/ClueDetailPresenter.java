package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.ClueDetailResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.ClueDetailActivity;

public class ClueDetailPresenter extends MvpBasePresenter<ClueDetailActivity> {

    /**
     * from is passed through unchanged with clueId. The whole data object, not a list, goes to the
     * view, and only while a view is attached. Failures reach nothing.
     */
    public void qryClueDetail(String clueId, String from) {
        ResponseHandler.request(RetrofitProvider.getService().qryClueDetail(UserSession.getUserId(), UserSession.getToken(), clueId, from), new ResponseHandler.Callback<ClueDetailResp>() {
            @Override
            public void onSuccess(ClueDetailResp response) {
                if(getView()!=null){
                    getView().qryClueDetailSuccess(response.getData());
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {

            }
        });
    }
}
