/*
 * Drives ReleaseManageFragment: it loads one page of managed releases of a given type and deletes
 * a release on request. Both requests send the session's user id and token through the shared
 * Retrofit service. Results go only to an attached view.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.ManagePublishResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.fragment.ReleaseManageFragment;

public class ReleaseManageFragmentPresenter extends MvpBasePresenter<ReleaseManageFragment> {


    /**
     * Pages are fixed at 20 rows and page goes out as text, so page 3 sends "3" with size "20";
     * type passes through as given.
     */
    public void qryManageList(String type, int page) {
        ResponseHandler.request(RetrofitProvider.getService().qryManageList(UserSession.getUserId(),
                UserSession.getToken(), page + "", "20", type), new ResponseHandler.Callback<ManagePublishResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(ManagePublishResp resp) {
                if (getView() != null) {
                    // A null list is not passed on, so that page gives the fragment no callback;
                    // an empty list still reaches it.
                    if (resp.getData().getList() != null) {
                        getView().qryManageListSuccess(resp.getData().getList());
                    }

                }
            }
        });
    }

    /**
     * position never goes to the server. The callback keeps it and returns it on success, so
     * deleting the row at index 4 calls deleteReleaseSuccess(4). The view's list must keep that
     * row at the same index until the reply comes back.
     */
    public void deleteRelease(String releaseId, int position) {
        ResponseHandler.request(RetrofitProvider.getService().deleteRelease(UserSession.getUserId(),
                UserSession.getToken(), releaseId), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null) {
                    getView().deleteReleaseSuccess(position);
                }
            }
        });
    }
}
