/*
 * Sends a login request carrying the phone, password and this device's JPush registration ID
 * through ResponseHandler, then reports back to the attached LoginActivity. Success hands the
 * whole LoginResp to loginSuccess, while an error only dismisses the activity's loading dialog.
 * Both callbacks check getView() first, because the activity may have detached before the response
 * arrives.
 */
package com.welvozo.rongreporter.ui.mvp.presenter;

import cn.jpush.android.api.JPushInterface;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.LoginResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.ui.mvp.LoginActivity;

public class LoginPresenter extends MvpBasePresenter<LoginActivity> {
    public void login(String phone, String password) {
        String registrationid = JPushInterface.getRegistrationID(getView());
        ResponseHandler.request(RetrofitProvider.getService().login(phone, password, registrationid), new ResponseHandler.Callback<LoginResp>() {
            @Override
            public void onSuccess(LoginResp loginResp) {
                if (getView() != null) {
                    getView().loginSuccess(loginResp);
                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                if (getView() != null) {
                    getView().loadingDialog.dismiss();
                }
            }
        });
    }
}
