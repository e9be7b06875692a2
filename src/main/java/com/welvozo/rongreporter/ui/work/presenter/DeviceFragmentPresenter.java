/*
 * Loads data for DeviceFragment: a paged device list narrowed by three type fields, and the list
 * of device types. Both requests carry the session's user id and token. Each result reaches the
 * view only while it is attached and only when the returned list is non-null. A null list
 * therefore leaves the view unchanged and gives it no callback.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.DeviceListResp;
import com.welvozo.rongreporter.bean.resp.DeviceTypeListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.fragment.DeviceFragment;

public class DeviceFragmentPresenter extends MvpBasePresenter<DeviceFragment> {
    /**
     * Same paging as the other lists: page as text and a fixed size of 20; typeNumber, typeId and
     * type pass through unchanged.
     */
    public void qryDeviceList(String typeNumber, String typeId, String type, int page) {
        ResponseHandler.request(RetrofitProvider.getService().qryDeviceList(UserSession.getUserId(),
                UserSession.getToken(), page + "", "20", typeNumber, typeId, type), new ResponseHandler.Callback<DeviceListResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(DeviceListResp resp) {
                if (getView() != null) {
                    // A null list is dropped rather than passed on, so that page produces no
                    // callback; an empty list still goes through.
                    if (resp.getData().getList() != null) {
                        getView().qryDeviceListSuccess(resp.getData().getList());
                    }
                }
            }
        });
    }

    public void qryDeviceTypeList() {
        // This request takes no paging arguments, only the user id and token.
        ResponseHandler.request(RetrofitProvider.getService().qryDeviceTypeList(UserSession.getUserId(),
                UserSession.getToken()), new ResponseHandler.Callback<DeviceTypeListResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(DeviceTypeListResp resp) {
                if (getView() != null) {
                    // Same rule as the device list: the view is called only with a non-null list.
                    if (resp.getData().getList() != null) {
                        getView().qryDeviceTypeListSuccess(resp.getData().getList());
                    }
                }
            }
        });
    }
}
