/*
 * Pages through the form list for FormsFragment and deletes single forms. Requests start with the
 * session's user id and token and go through ResponseHandler.request; the fragment is updated only
 * while Mosby keeps it attached. A deletion carries the list position through unchanged, so the
 * fragment can act on that row once the server confirms.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.FormsListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.fragment.FormsFragment;

public class FormsPresenter extends MvpBasePresenter<FormsFragment> {

    /**
     * 表单列表
     */
    public void qryFormsList(String type, String keyword, int page) {
        // page is sent as a string with a fixed page size of 20, followed by type and keyword.
        ResponseHandler.request(RetrofitProvider.getService().qryFormsList(UserSession.getUserId(), UserSession.getToken(), page + "","20", type, keyword), new ResponseHandler.Callback<FormsListResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(FormsListResp data) {
                // A null list is skipped, but an empty list is still forwarded to the fragment.
                if(getView() != null && data.getData().getList() != null) {
                    getView().qryFormsListSuccess(data.getData().getList());
                }
            }
        });
    }

    /**
     * 删除表单列表
     */
    public void deleteForms(String id, int position) {
        ResponseHandler.request(RetrofitProvider.getService().deleteForms(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(BaseResp data) {
                // position is captured from the call and handed back as it was; the presenter
                // never looks at the list itself.
                if(getView() != null) {
                    getView().deleteFormsSuccess(position);
                }
            }
        });
    }
}
