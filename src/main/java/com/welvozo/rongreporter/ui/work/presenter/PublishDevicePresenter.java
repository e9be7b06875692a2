/*
 * Feeds the device-publishing screen: it fetches the device types and a QR code for the form, then
 * submits the device entry. Each call goes through ResponseHandler with the session's user id and
 * token. Only successful results are forwarded, and only while the view is still attached.
 * Failures produce no view call.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DeviceTypeListResp;
import com.welvozo.rongreporter.bean.resp.QrCodeResp;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.activity.PublishDeviceActivity;

public class PublishDevicePresenter extends MvpBasePresenter<PublishDeviceActivity> {
    public void postDevice(String deviceType, String deviceNum,
                           String qrCode, String description, String location) {
        // The arguments follow the order the service method takes them, after the user id and
        // token. Swapping two String values here would compile without error.
        ResponseHandler.request(RetrofitProvider.getService().postDevice(UserSession.getUserId(),
                UserSession.getToken(),deviceType,deviceNum,qrCode,description,location), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null) {
                    getView().addDeviceSuccess();
                }
            }

            @Override
            public void onError(Throwable e, String error) {

            }
        });
    }

    public void qryDeviceTypeList() {
        ResponseHandler.request(RetrofitProvider.getService().qryDeviceTypeList(UserSession.getUserId(),
                UserSession.getToken()), new ResponseHandler.Callback<DeviceTypeListResp>() {
            @Override
            public void onSuccess(DeviceTypeListResp resp) {
                // An absent list is not forwarded, so the view keeps whatever types it already
                // had.
                if (getView() != null && resp.getData().getList() != null) {
                    getView().qryDeviceTypeListSuccess(resp.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e, String error) {

            }
        });
    }

    public void qryQrCode(){
        ResponseHandler.request(RetrofitProvider.getService().qryQrCode(UserSession.getUserId(),
                UserSession.getToken()), new ResponseHandler.Callback<QrCodeResp>() {
            @Override
            public void onSuccess(QrCodeResp resp) {
                if (getView() != null ) {
                    // The whole data object is handed over rather than one field of it, so the
                    // view decides how to read the code.
                    getView().qryQrCodeSuccess(resp.getData());
                }
            }

            @Override
            public void onError(Throwable e, String error) {

            }
        });
    }
}
