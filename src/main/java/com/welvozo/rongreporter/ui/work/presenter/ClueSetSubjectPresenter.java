/*
 * Backs the screen that sets a clue's subject department: it loads the department list for the
 * user to choose from, then posts the chosen department for the clue. Both calls send the session
 * user id and token. They report success to the attached activity only and leave errors
 * unreported.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.ClueSetSubjectActivity;

public class ClueSetSubjectPresenter extends MvpBasePresenter<ClueSetSubjectActivity> {

    /**
     * Returns nothing. The list arrives later through qryDepartmentListSuccess, and only if the
     * activity is still attached when the reply comes.
     */
    public void qryDepartmentList() {
        ResponseHandler.request(RetrofitProvider.getService().qryDepartmentList(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<DepartmentListResp>() {
            @Override
            public void onSuccess(DepartmentListResp response) {
                if(getView()!=null){
                    getView().qryDepartmentListSuccess(response.getData().getList());
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {

            }
        });
    }

    /**
     * clueId, departmentId and from pass straight to the service after the session user id
     * and token. On error nothing reaches the view, so only postClueSetSubjectSuccess signals
     * completion.
     */
    public void postClueSetSubject(String clueId, String departmentId, String from) {
        ResponseHandler.request(RetrofitProvider.getService().postClueSetSubject(UserSession.getUserId(), UserSession.getToken(), clueId, departmentId, from), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                // A reply that comes after the activity detaches is dropped, so no success signal
                // is delivered for it.
                if(getView()!=null){
                    getView().postClueSetSubjectSuccess();
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {

            }
        });
    }
}
