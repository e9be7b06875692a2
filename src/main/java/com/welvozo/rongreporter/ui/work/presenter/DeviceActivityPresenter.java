/*
 * Fetches the device tab list for DeviceActivity from the shared Retrofit service, sending the
 * session's user id and token, and hands the list to the view when the reply arrives.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.DeviceTabsResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.DeviceActivity;

public class DeviceActivityPresenter extends MvpBasePresenter<DeviceActivity> {
    public void qryDeviceTabs() {
        ResponseHandler.request(RetrofitProvider.getService().qryDeviceTabs(UserSession.getUserId(),
                UserSession.getToken()), new ResponseHandler.Callback<DeviceTabsResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(DeviceTabsResp resp) {
                // The view can detach while the request is in flight; this check drops the reply
                // instead of calling a view that is gone.
                if (getView() != null) {
                        // The list is passed on as the server sent it, with no null check, so
                        // qryDeviceTabsSuccess must cope with a null list.
                        getView().qryDeviceTabsSuccess(resp.getData().getList());
                }
            }
        });
    }
}
