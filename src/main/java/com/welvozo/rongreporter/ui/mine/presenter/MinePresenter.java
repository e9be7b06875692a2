/*
 * Asks the server for the signed-in user's profile and hands the whole response to the attached
 * MineFragment. The user id and token are read from UserSession at call time, and ResponseHandler
 * runs the request and reports back through its callback.
 */
package com.welvozo.rongreporter.ui.mine.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.UserInfoResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.mine.MineFragment;

public class MinePresenter extends MvpBasePresenter<MineFragment> {

    public void qryUserInfo() {
        ResponseHandler.request(RetrofitProvider.getService().qryUserInfo(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<UserInfoResp>() {
            @Override
            public void onSuccess(UserInfoResp resp) {
                // The fragment may be detached when the reply arrives, so the view is only called
                // while attached; a failed request leaves it unchanged.
                if (getView() != null) {
                    getView().qryUserInfoSuccess(resp);
                }
            }

            @Override
            public void onError(Throwable t, String errorMsg) {
            }
        });
    }



}
