/*
 * Pages through the task list for TaskFragment, filtered by type, status and keyword, and deletes
 * single tasks. Requests carry the session's user id and token first and go through
 * ResponseHandler.request, and the fragment is touched only while Mosby keeps it attached. A
 * deletion hands the caller's list position back on success, so the fragment can act on that row.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.TaskListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.fragment.TaskFragment;

public class TaskPresenter extends MvpBasePresenter<TaskFragment> {


    /**
     * 任务签发列表
     */
    public void qryTaskList(String type, String keyword, String status, int page) {
        // The page size is fixed at 20. status is sent before keyword, the reverse of this method's
        // parameter order.
        ResponseHandler.request(RetrofitProvider.getService().qryTaskList(UserSession.getUserId(), UserSession.getToken(), page + "","20", type, status, keyword), new ResponseHandler.Callback<TaskListResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(TaskListResp data) {
                // A null list is skipped, while an empty list still reaches the fragment.
                if(getView() != null && data.getData().getList() != null) {
                    getView().qryTaskListSuccess(data.getData().getList());
                }
            }
        });
    }

    /**
     * 删除任务列表
     */
    public void deleteTask(String id, int position) {
        ResponseHandler.request(RetrofitProvider.getService().deleteTask(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(BaseResp data) {
                // position is returned exactly as it was passed in; the presenter never looks at
                // the list itself.
                if(getView() != null) {
                    getView().deleteTaskSuccess(position);
                }
            }
        });
    }
}
