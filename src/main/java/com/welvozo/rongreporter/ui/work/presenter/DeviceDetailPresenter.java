/*
 * Runs the device detail actions for DeviceDetailActivity: two detail queries split by device type
 * group, four state changes chosen by a type code, and a damage report. Each call sends the
 * session's user id and token with the device id to the shared Retrofit service. On success it
 * calls back the view only while the view is still attached. Errors are not forwarded, so the view
 * gets no callback when a request fails and must not rely on one to leave a waiting state.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DeviceDetail_type1_2_Resp;
import com.welvozo.rongreporter.bean.resp.DeviceDetail_type3_4_5_Resp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.DeviceDetailActivity;

public class DeviceDetailPresenter extends MvpBasePresenter<DeviceDetailActivity> {
    /**
     * Detail query for devices in the type 1 or 2 group; the whole data object goes to the view
     * unchecked.
     */
    public void qryDeviceDetail_type1_2(String deviceId) {
        ResponseHandler.request(RetrofitProvider.getService().qryDeviceDetail_type1_2(UserSession.getUserId(),
                UserSession.getToken(), deviceId), new ResponseHandler.Callback<DeviceDetail_type1_2_Resp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(DeviceDetail_type1_2_Resp resp) {
                // Skips the callback when the activity has detached before the reply came back.
                if (getView() != null) {
                    getView().qryDeviceDetail_type1_2_Success(resp.getData());
                }
            }
        });
    }

    /**
     * The type 3, 4 and 5 group uses its own endpoint and its own response type,
     * DeviceDetail_type3_4_5_Resp, separate from the type 1 and 2 query.
     */
    public void qryDeviceDetail_type3_4_5(String deviceId) {
        ResponseHandler.request(RetrofitProvider.getService().
                        qryDeviceDetail_type3_4_5(UserSession.getUserId(),
                                UserSession.getToken(), deviceId),
                new ResponseHandler.Callback<DeviceDetail_type3_4_5_Resp>() {
                    @Override
                    public void onError(Throwable e, String error) {

                    }

                    @Override
                    public void onSuccess(DeviceDetail_type3_4_5_Resp resp) {
                        if (getView() != null) {

                        }
                    }
                });
    }

    /**
     * type must be non-null and is matched as an exact string, so "01" or " 1" match nothing; only
     * "1" sends desc and location, the other actions send deviceId alone.
     */
    public void updateDeviceDetail(String type,String deviceId,String desc,String location) {
        // type "1" updates the detail, "2" applies, "3" emits, "4" returns; any other type passes null
        ResponseHandler.request(type.equals("1")
                ? RetrofitProvider.getService().updateDeviceDetail(UserSession.getUserId(),
                UserSession.getToken(),deviceId,desc,location)
                : type.equals("2")
                ? RetrofitProvider.getService().updateApplyDevice(UserSession.getUserId(),
                UserSession.getToken(),deviceId)
                : type.equals("3")
                ? RetrofitProvider.getService().updateDeviceEmit(UserSession.getUserId(),
                UserSession.getToken(),deviceId)
                : type.equals("4")
                ? RetrofitProvider.getService().updateDeviceReturn(UserSession.getUserId(),
                UserSession.getToken(),deviceId)
                : null, new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null) {
                    // All four actions report through this single callback, which carries no data,
                    // so the view cannot tell from it which action finished and must remember the
                    // type it sent.
                    getView().updateDeviceDetailSuccess();
                }
            }
        });
    }

    /**
     * Takes only the device id and reports through updateDamageSuccess, separately from the four
     * actions handled by updateDeviceDetail.
     */
    public void updateDamage(String deviceId) {
        ResponseHandler.request(RetrofitProvider.getService().updateDamage(UserSession.getUserId(),
                UserSession.getToken(),deviceId), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null) {
                    // No data comes back with this signal; the view learns only that the request
                    // succeeded.
                    getView().updateDamageSuccess();
                }
            }
        });
    }
}
