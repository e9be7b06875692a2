/*
 * Supports handing a task to another person: it loads departments, then the users who can be
 * designated within a department, and posts the transfer. qryDesignateUserList needs a department
 * id, such as one picked from the department list, and postTaskTransfer takes both the department
 * and user choices. Each request carries the session's user id and token, and results reach the
 * activity only while it is attached.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.DesignateUserListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.TaskTransferActivity;

public class TaskTransferPresenter extends MvpBasePresenter<TaskTransferActivity> {
    public void qryDepartmentList(){
        ResponseHandler.request(RetrofitProvider.getService().qryDepartmentList(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<DepartmentListResp>() {
            @Override
            public void onSuccess(DepartmentListResp departmentListResp) {
                if (getView() != null){
                    getView().qryDepartmentListSuccess(departmentListResp.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
    public void qryDesignateUserList(String departmentId){
        ResponseHandler.request(RetrofitProvider.getService().qryDesignateUserList(UserSession.getUserId(), UserSession.getToken(),departmentId), new ResponseHandler.Callback<DesignateUserListResp>() {
            @Override
            public void onSuccess(DesignateUserListResp designateUserListResp) {
                if (getView() != null){
                    // Only the list inside the response data is forwarded.
                    getView().qryDesignateUserListSuccess(designateUserListResp.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
    /**
     * The service receives userId before departmentId, the reverse of this method's parameter
     * order; keep the two in step if either changes. Success carries no data.
     */
    public void postTaskTransfer(String taskId, String departmentId,String userId){
        ResponseHandler.request(RetrofitProvider.getService().postTaskTransfer(UserSession.getUserId(),UserSession.getToken(),taskId,userId,departmentId), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (getView() != null){
                    getView().postTaskTransferSuccess();
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
}
