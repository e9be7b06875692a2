/*
 * Fetches one page of clues for the given source and hands its list to ClueFragment.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.ClueListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.fragment.ClueFragment;

public class ClueListPresenter extends MvpBasePresenter<ClueFragment> {

    public void qryClueList(String from, int page) {
        // page is sent as text, so page 3 becomes "3". The page size is fixed at "20", and from
        // goes last.
        ResponseHandler.request(RetrofitProvider.getService().qryClueList(UserSession.getUserId(), UserSession.getToken(), page + "", "20", from), new ResponseHandler.Callback<ClueListResp>() {
            @Override
            public void onSuccess(ClueListResp response) {
                // A null list is not forwarded, so the fragment never receives null, though it may
                // receive an empty list.
                if(getView()!=null&&response.getData().getList()!=null){
                    getView().qryClueListSuccess(response.getData().getList());
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {

            }
        });
    }
}
