/*
 * Loads one page of the examine list for ExamineChildFragment, filtered by status, using the
 * session's user id and token. A reply reaches the view only while it is attached and only with a
 * non-null list.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.ExamineListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.fragment.ExamineChildFragment;

public class ExamineChildPresenter extends MvpBasePresenter<ExamineChildFragment> {
    /**
     * status selects the examine list; pages are fixed at 20 rows and page goes out as text, so page
     * 1 sends "1".
     */
    public void qryExamineList(String status, int page) {
        ResponseHandler.request(RetrofitProvider.getService().qryExamineList(UserSession.getUserId(),
                UserSession.getToken(), page + "", "20", status), new ResponseHandler.Callback<ExamineListResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(ExamineListResp resp) {
                if (getView() != null) {
                    // When the server returns no list the page is dropped, so the fragment gets no
                    // callback for it and must not wait on one to end a loading or paging state.
                    if (resp.getData().getList() != null) {
                        getView().qryExamineListSuccess(resp.getData().getList());
                    }
                }
            }
        });
    }
}
