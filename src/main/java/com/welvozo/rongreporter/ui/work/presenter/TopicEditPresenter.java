/*
 * Backs the topic edit screen: it fetches the editable topic detail and the type and department
 * lists for its pickers, uploads files one by one with progress in the activity's progressDialog,
 * and saves the edited topic. Every request carries the session's user id and token. The upload
 * counter and the dialog are state shared between postFile calls and the activity, and each
 * asynchronous callback checks that the view is attached before using it.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.ClueEditDetailResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.transfer.FileTransfer;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.TopicEditActivity;

import java.io.File;

public class TopicEditPresenter extends MvpBasePresenter<TopicEditActivity> {
    /**
     * Starts at 1 and rises by one per postFile call; it only labels uploads in the dialog
     * message.
     */
    public int uploadCount = 1;

    public void qryTopicDetail(String relId){
        // The edit detail arrives as a ClueEditDetailResp, and its data object is handed to the
        // activity whole.
        ResponseHandler.request(RetrofitProvider.getService().qryTopicEditDetail(UserSession.getUserId(), UserSession.getToken(), relId), new ResponseHandler.Callback<ClueEditDetailResp>() {
            @Override
            public void onSuccess(ClueEditDetailResp topicDetailResp) {
                if (getView() != null){
                    getView().qryTopicDetailSuccess(topicDetailResp.getData());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
    public void qryTypeList(){
        ResponseHandler.request(RetrofitProvider.getService().qryTypeList(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<TypeListResp>() {
            @Override
            public void onSuccess(TypeListResp typeListResp) {
                if (getView() != null){
                    // Only the types list inside the response data reaches the view.
                    getView().qryTypeListSuccess(typeListResp.getData().getTypes());
                }
            }

            @Override
            public void onError(Throwable e, String msg) {

            }
        });
    }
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
    public UploadCallback postFile(String filePath, int type) {
        // Runs synchronously before the upload starts and reads getView without a null check, so
        // call postFile only while the activity is attached. The label uses the count before
        // incrementing: at 2, the message shows 2 and the field becomes 3.
        getView().progressDialog.setMessage("文件" + uploadCount++ + "上传中");
        // The returned value is whatever FileTransfer.uploadFile gives back for this file.
        return FileTransfer.uploadFile(new File(filePath), new UploadCallback<UploadFileResp>() {
            @Override
            public void onProgress(int progress) {
                // Progress writes to the shared dialog while the view is still attached.
                if (getView() != null){
                    getView().progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                if (getView() != null){
                    // Failure closes the dialog and shows a short toast; the counter keeps its
                    // incremented value.
                    getView().progressDialog.dismiss();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onUpLoadSuccess(UploadFileResp uploadFileResp) {
                if (getView() == null){
                    return;
                }
                // type chooses where the returned keyurl goes: 0 to the cover, 1 to the attached
                // files; any other value drops the result without telling the view.
                if (type == 0){
                    getView().postCoverFileSuccess(uploadFileResp.getData().getKeyurl());
                }else if (type == 1){
                    getView().postFileSuccess(uploadFileResp.getData().getKeyurl());
                }

            }
        });
    }

    public void updateTopic(String relId, String departmentId, String typeId, String cover, String title, String content,
                             String contactName, String contactPhone, String contactAddress, String files){
        // Arguments reach the service in the same order as this method's parameters. contactPhone
        // and contactAddress pass through untouched.
        ResponseHandler.request(RetrofitProvider.getService().updateTopic(UserSession.getUserId(), UserSession.getToken(), relId,departmentId,typeId,cover,title,content,contactName,contactPhone,contactAddress,files), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (getView() != null){
                    getView().updateTopicSuccess();
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                // Only the failure path closes the dialog here; success just notifies the view
                // through updateTopicSuccess.
                if (getView() != null){
                    getView().progressDialog.dismiss();
                }
            }
        });
    }
}
