/*
 * Loads the material already attached to a task and uploads new files for it, reporting to
 * TaskMaterialUploadActivity. Files go one at a time through FileTransfer, each returning a URL to
 * the view, and postUploadMaterial submits a files string for the task. The load and post requests
 * both close the activity's progressDialog when they fail, and uploads drive that same dialog's
 * message and progress.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.TaskMaterialResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.transfer.FileTransfer;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.TaskMaterialUploadActivity;

import java.io.File;

import cn.net.bhb.base.log.LogUtil;

public class TaskMaterialUploadPresenter extends MvpBasePresenter<TaskMaterialUploadActivity> {

    /**
     * 查询资料素材
     */
    public void qryMaterial(String id) {
        ResponseHandler.request(RetrofitProvider.getService().qryMaterial(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<TaskMaterialResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
                // Failure closes the shared dialog; the success path does not touch the dialog
                // here.
                if(getView() != null) {
                    getView().progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(TaskMaterialResp data) {
                if(getView() != null) {
                    getView().qryMaterialSuccess(data.getData());
                }
            }
        });
    }

    /**
     * 上传资料素材
     */
    public void postUploadMaterial(String id, String files) {
        // files is sent as a single string after id.
        ResponseHandler.request(RetrofitProvider.getService().postUploadMaterial(UserSession.getUserId(), UserSession.getToken(), id, files), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
                if(getView() != null) {
                    getView().progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(BaseResp data) {
                if(getView() != null) {
                    getView().postUploadMaterialSuccess();
                }
            }
        });
    }

    /**
     * Numbers uploads for the dialog message, starting at 1 and rising by one per postFile call;
     * the field is public, so the activity can read or reset it.
     */
    public int fileCounter = 1; //第几个文件

    /**
     * There is no type parameter here: every uploaded URL goes to postFileSuccess.
     */
    public UploadCallback postFile(String path) {
        // getView() is called unchecked, so the activity must be attached; with fileCounter at 2
        // the message shows 2 and the counter becomes 3.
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
                // The key URL is logged before the view check, so it is logged even if the
                // activity has detached.
                LogUtil.e("自己的文件上传", resp.getData().getKeyurl());
                if(getView() != null) {
                    getView().postFileSuccess(resp.getData().getKeyurl());
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                // Failure closes the dialog and shows a short toast without telling the view which
                // file failed.
                if(getView() != null) {
                    getView().progressDialog.dismiss();
                    ToastUtils.showShort("上传失败");
                }
            }
        });
    }

}
