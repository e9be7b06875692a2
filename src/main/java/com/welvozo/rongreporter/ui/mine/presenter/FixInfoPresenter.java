package com.welvozo.rongreporter.ui.mine.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.mine.FixInfoActivity;

/**
 * Presenter for FixInfoActivity; sends a single profile field update for the session user.
 */
public class FixInfoPresenter extends MvpBasePresenter<FixInfoActivity> {


    /**
     * username and headimg are the new name and head image; the service takes them in that
     * order, after user id and token.
     */
    public void updateUserInfo(String headimg,String username) {
        ResponseHandler.request(RetrofitProvider.getService().updateUserInfo(UserSession.getUserId(), UserSession.getToken(), username, headimg), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                // Skipped if the view was detached before the response arrived.
                if (getView() != null) {
                    getView().updateUserInfoSuccess();
                }
            }

            @Override
            public void onError(Throwable t, String errorMsg) {
            }
        });
    }

}
