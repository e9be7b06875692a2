/*
 * Loads one page of live rooms, 20 per page, for LiveActivity and keeps its pull-to-refresh
 * indicator in step. A success with a list hands the whole data object to the view; an error or a
 * null list that reaches an attached view only stops the refresh spinner.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.LiveResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.LiveActivity;

public class LivePresenter extends MvpBasePresenter<LiveActivity> {

    /**
     * 直播间列表
     */
    public void qryLive(int page) {
        ResponseHandler.request(RetrofitProvider.getService().qryLive(UserSession.getUserId(), UserSession.getToken(), page + "", "20"), new ResponseHandler.Callback<LiveResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
                // A failed load stops the refresh indicator, so the user can pull again.
                if(getView() != null) {
                    getView().refresh.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(LiveResp data) {
                if(getView() != null) {
                    // With a null list only the refresh indicator is stopped, so the spinner does
                    // not keep running after an empty answer.
                    if(data.getData().getList() != null) {
                        getView().qryLiveSuccess(data.getData());
                    } else {
                        getView().refresh.setRefreshing(false);
                    }
                }
            }
        });
    }
}
