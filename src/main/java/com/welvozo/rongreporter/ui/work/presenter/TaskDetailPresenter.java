/*
 * Drives a task's detail screen: it loads the task by id and sends three actions on it, applying
 * for a transfer, receiving the task and completing it. Every request starts with the session's
 * user id and token, runs through ResponseHandler.request, and reports to TaskDetailActivity only
 * while Mosby keeps the view attached. The three actions are separate calls with no order enforced
 * here; each success only signals completion, and errors never reach the view.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.TaskDetailResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.TaskDetailActivity;

public class TaskDetailPresenter extends MvpBasePresenter<TaskDetailActivity> {

    /**
     * 任务详情
     */
    public void qryTaskDetail(String id) {
        ResponseHandler.request(RetrofitProvider.getService().qryTaskDetail(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<TaskDetailResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(TaskDetailResp data) {
                // The data is forwarded without a null check, so qryTaskDetailSuccess receives
                // whatever the response holds.
                if(getView() != null) {
                    getView().qryTaskDetailSuccess(data.getData());
                }
            }
        });
    }

    /**
     * 申请任务转签
     */
    public void postApplyTransfer(String id) {
        // Each action sends only the task id after the session credentials, and its response body
        // is not read.
        ResponseHandler.request(RetrofitProvider.getService().postApplyTransfer(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(BaseResp data) {
                if(getView() != null) {
                    getView().postApplyTransferSuccess();
                }
            }
        });
    }

    /**
     * 接收任务
     */
    public void postReceiveTask(String id) {
        ResponseHandler.request(RetrofitProvider.getService().postReceiveTask(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(BaseResp data) {
                if(getView() != null) {
                    // As with the transfer request, success produces a bare callback with no
                    // returned data.
                    getView().postReceiveTaskSuccess();
                }
            }
        });
    }

    /**
     * 完成任务
     */
    public void postCompleteTask(String id) {
        ResponseHandler.request(RetrofitProvider.getService().postCompleteTask(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(BaseResp data) {
                if(getView() != null) {
                    // Completion is reported only through postCompleteTaskSuccess; the presenter
                    // keeps no state about the task.
                    getView().postCompleteTaskSuccess();
                }
            }
        });
    }
}
