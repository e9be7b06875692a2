/*
 * Backs the task editing screen: it loads the live room list, the task types and the current task,
 * saves all edited fields in one request, and uploads files through FileTransfer. The activity's
 * progressDialog is shared by saving and uploading, and uploads drive its message and progress.
 * The upload type decides whether the returned URL becomes the cover or an attached file.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.LiveListResp;
import com.welvozo.rongreporter.bean.resp.TaskEditDetailResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.transfer.FileTransfer;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.TaskEditActivity;

import java.io.File;

public class TaskEditPresenter extends MvpBasePresenter<TaskEditActivity> {

    /**
     * 查询直播列表
     */
    public void qryLiveList() {
        ResponseHandler.request(RetrofitProvider.getService().qryLiveList(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<LiveListResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(LiveListResp data) {
                if(getView() != null) {
                    // Only the inner list reaches the view, and this request sends nothing beyond
                    // the session credentials.
                    getView().qryLiveListSuccess(data.getData().getList());
                }
            }
        });
    }

    /**
     * 类型列表
     */
    public void qryTypeList() {
        ResponseHandler.request(RetrofitProvider.getService().qryTypeList(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<TypeListResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(TypeListResp data) {
                if(getView() != null) {
                    getView().qryTypeListSuccess(data.getData().getTypes());
                }
            }
        });
    }

    /**
     * 任务详情
     */
    public void qryTaskDetail(String id) {
        // This reads the edit-specific task endpoint, not the qryTaskDetail one used by the detail
        // screen.
        ResponseHandler.request(RetrofitProvider.getService().qryTaskEditDetail(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<TaskEditDetailResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(TaskEditDetailResp data) {
                if(getView() != null) {
                    getView().qryTaskDetailSuccess(data.getData());
                }
            }
        });
    }

    /**
     * 修改任务详情
     */
    public void updateTask(String id, String typeId, String cover, String title, String content, String contactName, String contactPhone, String contactAddress,
                           String files, String isLive, String liveAddress, String departmentId, String designateUserId) {
        // All thirteen fields go to the server in this exact order after the credentials, and
        // files travels as a single string.
        ResponseHandler.request(RetrofitProvider.getService().updateTask(UserSession.getUserId(), UserSession.getToken(), id, typeId, cover,
                title, content, contactName, contactPhone, contactAddress, files, isLive, liveAddress, departmentId, designateUserId), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
                // On failure the presenter closes the progress dialog itself; the success path
                // leaves the dialog to the view.
                if(getView() != null) {
                    getView().progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(BaseResp data) {
                if(getView() != null) {
                    getView().updateTaskSuccess();
                }
            }
        });
    }

    /**
     * Numbers uploads for the dialog message, starting at 1 and growing by one per postFile call;
     * being public, the activity can read or reset it.
     */
    public int fileCounter = 1; //第几个文件

    /**
     * Starts uploading the file at path and returns FileTransfer.uploadFile's result to the
     * caller. type 0 sends the returned URL to the cover, type 1 to the attached files, and any
     * other value drops it.
     */
    public UploadCallback postFile(String path, int type) {
        // The view is used here without a null check, so postFile must be called only while the
        // activity is attached. The counter is read, then incremented: the first call shows 1, the
        // second 2.
        getView().progressDialog.setMessage("文件"+(fileCounter++)+"上传中");

        return FileTransfer.uploadFile(new File(path), new UploadCallback<UploadFileResp>() {
            @Override
            public void onProgress(int progress) {
                if(getView() != null) {
                    getView().progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onUpLoadSuccess(UploadFileResp resp) {
                if(getView() != null) {
                    if(type == 0) {
                        getView().postCoverFileSuccess(resp.getData().getKeyurl());
                    } else if(type == 1){
                        getView().postFileSuccess(resp.getData().getKeyurl());
                    }
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                // A failed upload closes the shared dialog and shows a short toast, but no failure
                // is passed to the view.
                if(getView() != null) {
                    getView().progressDialog.dismiss();
                    ToastUtils.showShort("上传失败");
                }
            }
        });
    }

}
