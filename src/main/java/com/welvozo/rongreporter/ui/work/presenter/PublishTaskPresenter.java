/*
 * Backs the task publishing screen: it fills the form's choices (departments, users of one
 * department, live entries, types), uploads files with progress in the activity's uploadDialog,
 * and posts the task. Each upload yields a key URL, which goes to postCoverFileSuccess or
 * postFileSuccess according to the type argument. Every network reply checks getView() before
 * reaching the activity, so replies that arrive after detach are dropped. Errors from the four
 * queries are ignored, while a failed upload or a failed post closes uploadDialog.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.DesignateUserListResp;
import com.welvozo.rongreporter.bean.resp.LiveListResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.transfer.FileTransfer;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.PublishTaskActivity;

import java.io.File;

public class PublishTaskPresenter extends MvpBasePresenter<PublishTaskActivity> {

    /**
     * Number shown in the next upload message. It begins at 1, grows by one with every postFile
     * call, and this class never resets it.
     */
    public int uploadCount = 1;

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
     * Only departmentId narrows the query. Each call is a separate request and nothing here
     * cancels an earlier one, so results may reach qryDesignateUserListSuccess out of order.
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

    public void qryTypeList() {
        ResponseHandler.request(RetrofitProvider.getService().qryTypeList(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<TypeListResp>() {
            @Override
            public void onSuccess(TypeListResp response) {
                if(getView()!=null){
                    getView().qryTypeListSuccess(response.getData().getTypes());
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {

            }
        });
    }

    /**
     * Twelve values go to the service in the same order as the parameters, after the user id and
     * token. isLive and liveAddress are strings chosen by the caller. Success does not dismiss
     * uploadDialog in this method; only the error path does.
     */
    public void postTask(String cover, String title, String content, String typeId, String departmentId, String designateUserId, String contactName, String contactPhone, String contactAddress, String files, String isLive,String liveAddress) {
        ResponseHandler.request(RetrofitProvider.getService().postTask(UserSession.getUserId(), UserSession.getToken(), cover, title, content, typeId, departmentId, designateUserId, contactName, contactPhone, contactAddress, files, isLive,liveAddress), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                if(getView()!=null){
                    getView().postTaskSuccess();
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {
                if(getView()!=null){
                    getView().uploadDialog.dismiss();
                }
            }
        });
    }

    /**
     * Requires an attached view, because uploadDialog is reached through getView() before any
     * check. The message is set before the upload starts. type 0 sends the key URL to
     * postCoverFileSuccess and 1 to postFileSuccess; other values produce no view call.
     */
    public UploadCallback postFile(String path, int type) {
        File file = new File(path);
        // With uploadCount at 1, the message shows number 1 and the count becomes 2 for the next
        // file.
        getView().uploadDialog.setMessage("文件" + (uploadCount++) + "上传中");
        return FileTransfer.uploadFile(file, new UploadCallback<UploadFileResp>() {
            @Override
            public void onProgress(int progress) {
                if(getView()!=null){
                    getView().uploadDialog.setProgress(progress);
                }
            }
            @Override
            public void onUpLoadFail(Throwable e) {
                if(getView()!=null){
                    // A failed upload closes the dialog and shows a toast. Uploads that already
                    // finished are not undone here.
                    getView().uploadDialog.dismiss();
                    ToastUtils.showShort("上传失败");
                }
            }
            @Override
            public void onUpLoadSuccess(UploadFileResp resp) {
                if(getView()!=null){
                    if(type==0){
                        getView().postCoverFileSuccess(resp.getData().getKeyurl());
                    }else if(type==1){
                        getView().postFileSuccess(resp.getData().getKeyurl());
                    }
                }
            }
        });
    }
}
