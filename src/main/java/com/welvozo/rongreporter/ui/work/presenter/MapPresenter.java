/*
 * Fetches the users near a map position and passes their list to the map activity while it is
 * attached. Unlike the other presenters here, the request carries only the longitude and latitude
 * strings, with no session user id or token.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.MapUsersResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.ui.work.activity.MapActivity;

public class MapPresenter extends MvpBasePresenter<MapActivity> {
    public void qryMapUsersList(String lng, String lat){
        ResponseHandler.request(RetrofitProvider.getService().qryMapUsers(lng, lat), new ResponseHandler.Callback<MapUsersResp>() {
            @Override
            public void onSuccess(MapUsersResp mapUserListResp) {
                // A null list is not forwarded.
                if (getView() != null && mapUserListResp.getData().getList() != null){
                    getView().qryMapUsersListSuccess(mapUserListResp.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
}
