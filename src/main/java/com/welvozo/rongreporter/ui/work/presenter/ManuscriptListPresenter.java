/*
 * Pages through the manuscript list for a fragment and deletes single manuscripts, with the
 * session's user id and token on every request. Results and delete confirmations reach the
 * fragment only while it is attached.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.ManuscriptListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.fragment.ManuscriptFragment;

public class ManuscriptListPresenter extends MvpBasePresenter<ManuscriptFragment> {
    public void qryManuscriptList(String type , String status , String keyword , int page){
        // The page number is sent as text with a fixed page size of 20, so page 3 goes out as "3"
        // and "20"; type, status and keyword pass through unchanged.
        ResponseHandler.request(RetrofitProvider.getService().qryManuscriptList(UserSession.getUserId(), UserSession.getToken(), ""+page, "20", type, status, keyword), new ResponseHandler.Callback<ManuscriptListResp>() {
            @Override
            public void onSuccess(ManuscriptListResp manuscriptListResp) {
                // A null list skips the callback, so the fragment never receives null.
                if (getView() != null && manuscriptListResp.getData().getList() != null){
                    getView().qryManuscriptListSuccess(manuscriptListResp.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
    /**
     * position is never sent to the server; it is only handed back to the fragment on success.
     */
    public void deleteManuscript(String relId, int position){
        ResponseHandler.request(RetrofitProvider.getService().deleteManuscript(UserSession.getUserId(), UserSession.getToken(),relId), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (getView() != null){
                    getView().deleteManuscriptSuccess(position);
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
}
