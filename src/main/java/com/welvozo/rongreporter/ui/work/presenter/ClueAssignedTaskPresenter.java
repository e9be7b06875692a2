/*
 * Backs the screen that assigns a clue: it loads departments, live entries and the users of one
 * department, then posts the assignment. Each method sends the session user id and token first and
 * hands the call to ResponseHandler. On success, the unwrapped list, or a bare signal for the
 * post, goes to the attached activity. The presenter keeps no state. getView() is checked before
 * each view call, so a reply that arrives after the activity detaches is dropped. The error
 * callbacks are empty, so the view learns only of successes.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.DesignateUserListResp;
import com.welvozo.rongreporter.bean.resp.LiveListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.ClueAssignedTaskActivity;

public class ClueAssignedTaskPresenter extends MvpBasePresenter<ClueAssignedTaskActivity> {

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

    public void qryLiveList() {
        ResponseHandler.request(RetrofitProvider.getService().qryLiveList(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<LiveListResp>() {
            @Override
            public void onSuccess(LiveListResp response) {
                if(getView()!=null){
                    getView().qryLiveListSuccess(response.getData().getList());
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {

            }
        });
    }

    /**
     * All six arguments go to the service unchanged, after the user id and token. isLive and
     * liveAddress are strings, so the caller chooses their format.
     */
    public void postClueAssignedTask(String clueId, String from, String departmentId, String designateUserId, String isLive, String liveAddress) {
        ResponseHandler.request(RetrofitProvider.getService().postClueAssignedTask(UserSession.getUserId(), UserSession.getToken(), clueId, from, departmentId, designateUserId, isLive, liveAddress), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                if(getView()!=null){
                    getView().postClueAssignedTaskSuccess();
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {

            }
        });
    }

    /**
     * departmentId is the only argument beyond the session values. Each call is a separate request
     * and nothing here cancels an earlier one, so replies may reach qryDesignateUserListSuccess in
     * any order.
     */
    public void qryDesignateUserList(String departmentId) {
        ResponseHandler.request(RetrofitProvider.getService().qryDesignateUserList(UserSession.getUserId(), UserSession.getToken(), departmentId), new ResponseHandler.Callback<DesignateUserListResp>() {
            @Override
            public void onSuccess(DesignateUserListResp response) {
                if(getView()!=null){
                    getView().qryDesignateUserListSuccess(response.getData().getList());
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {

            }
        });
    }
}
