/*
 * Drives assigning a topic as a task: it loads departments, live entries and the users that can be
 * designated in a department, then posts the assignment. The department and live queries need
 * nothing beyond the session's user id and token, while the user query needs a department id. Each
 * success hands only the inner data list, or a bare notification, to the activity, and only while
 * it is attached.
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
import com.welvozo.rongreporter.ui.work.activity.TopicAssignedTaskActivity;

public class TopicAssignedTaskPresenter extends MvpBasePresenter<TopicAssignedTaskActivity> {
    public void qryDepartmentList(){
        // This department query is identical to the ones in the edit and transfer presenters.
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
    /**
     * Fetches the live list with no filter beyond the session credentials; the list inside the
     * response data is forwarded unchanged.
     */
    public void qryLiveList(){
        ResponseHandler.request(RetrofitProvider.getService().qryLiveList(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<LiveListResp>() {
            @Override
            public void onSuccess(LiveListResp liveListResp) {
                if (getView() != null){
                    getView().qryLiveListSuccess(liveListResp.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
    /**
     * Same department-scoped user query as the task transfer screen; departmentId is sent as
     * given.
     */
    public void qryDesignateUserList(String departmentId){
        ResponseHandler.request(RetrofitProvider.getService().qryDesignateUserList(UserSession.getUserId(), UserSession.getToken(),departmentId), new ResponseHandler.Callback<DesignateUserListResp>() {
            @Override
            public void onSuccess(DesignateUserListResp designateUserListResp) {
                if (getView() != null){
                    getView().qryDesignateUserListSuccess(designateUserListResp.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
    /**
     * Success carries no payload, so the activity only learns that the server accepted the
     * assignment.
     */
    public void postTopicAssignedTask(String topicId, String departmentId, String designateUserId, String isLive, String  liveAddress){
        // Arguments reach the service in the same order as this method's parameters. isLive and
        // liveAddress are forwarded as given, empty or not.
        ResponseHandler.request(RetrofitProvider.getService().postTopicAssignedTask(UserSession.getUserId(), UserSession.getToken(), topicId,departmentId,designateUserId,isLive,liveAddress), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (getView() != null){
                    getView().postTopicAssignedTaskSuccess();
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
}
