/*
 * Loads the signed-in user's profile for MyInfoActivity, using the user id and token held in
 * UserSession. Unlike the mine screen's presenter, it unwraps the reply and passes only
 * resp.getData() to the activity, and only while a view is attached.
 */
package com.welvozo.rongreporter.ui.mine.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.UserInfoResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.mine.MyInfoActivity;

public class MyInfoPresenter extends MvpBasePresenter<MyInfoActivity> {

    public void qryUserInfo() {
        ResponseHandler.request(RetrofitProvider.getService().qryUserInfo(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<UserInfoResp>() {
            @Override
            public void onSuccess(UserInfoResp resp) {
                if (getView() != null) {
                    getView().qryUserInfoSuccess(resp.getData());
                }
            }

            // A failed request sends nothing to the activity.
            @Override
            public void onError(Throwable t, String errorMsg) {
            }
        });
    }

}
