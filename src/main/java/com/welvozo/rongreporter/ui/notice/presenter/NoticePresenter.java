/*
 * Makes the two notice requests for NoticeChildFragment, sending the user id and token from
 * UserSession with each one. Only a list response reaches the view, through qryNoticeListSuccess,
 * and only when a view is attached. Errors are ignored in both calls.
 */
package com.welvozo.rongreporter.ui.notice.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.NoticeListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.notice.NoticeChildFragment;

public class NoticePresenter extends MvpBasePresenter<NoticeChildFragment> {

    /**
     * Marks one notice read; both callbacks are empty, so the outcome never reaches the view.
     */
    public void postSetNoticeRead(String notice_id) {
        ResponseHandler.request(RetrofitProvider.getService().postSetNoticeRead(UserSession.getUserId(), UserSession.getToken(), notice_id),
                new ResponseHandler.Callback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp baseResp) {

                    }

                    @Override
                    public void onError(Throwable throwable, String msg) {

                    }
                });
    }

    public void qryNoticeList(String isRead, int page) {
        // Page goes out as a string and the page size is fixed at "20", which the fragment's
        // 20-row checks rely on.
        ResponseHandler.request(RetrofitProvider.getService().qryNoticeList(UserSession.getUserId(), UserSession.getToken(), page + "", "20", isRead),
                new ResponseHandler.Callback<NoticeListResp>() {
                    @Override
                    public void onSuccess(NoticeListResp noticeListResp) {
                        // A detached view or a null list drops the response, so the fragment gets
                        // no call.
                        if (getView() == null || noticeListResp.getData().getList() == null) {
                            return;
                        }
                        getView().qryNoticeListSuccess(noticeListResp.getData().getList());
                    }

                    // Failures are dropped, so the fragment receives no callback for a failed
                    // page.
                    @Override
                    public void onError(Throwable throwable, String msg) {

                    }
                });
    }
}
