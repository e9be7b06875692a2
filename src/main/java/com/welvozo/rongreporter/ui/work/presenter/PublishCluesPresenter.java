/*
 * Drives the clue-publishing screen: it loads the clue type list, uploads files one at a time with
 * progress fed to the view's progressDialog, and posts the finished clue. Each request sends the
 * session's user id and token first, and every callback checks getView() for null so that a
 * detached view is skipped. Uploads return each file's key URL to the view, which is expected to
 * collect them and pass them as cover and files to postClue.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.transfer.FileTransfer;
import com.welvozo.rongreporter.ui.work.activity.PublishCluesActivity;
import com.welvozo.rongreporter.upload.UploadCallback;

import java.io.File;

public class PublishCluesPresenter extends MvpBasePresenter<PublishCluesActivity> {

    /**
     * Number shown in the upload dialog message. It starts at 1 and rises by one with each
     * postFile call, and this class does not reset it.
     */
    public int fileCount = 1;


    public void qryTypeList() {
        ResponseHandler.request(RetrofitProvider.getService().qryTypeList(UserSession.getUserId(),
                UserSession.getToken()), new ResponseHandler.Callback<TypeListResp>() {
            @Override
            public void onSuccess(TypeListResp resp) {
                if (getView() != null) {
                    // Passes the types list straight to the view. A failed query leaves the view
                    // untouched because onError does nothing.
                    getView().qryTypeListSuccess(resp.getData().getTypes());
                }
            }

            @Override
            public void onError(Throwable e, String error) {

            }
        });
    }

    public void postClue(String typeId, String cover, String title, String content, String contactName, String contactPhone, String contactAddress, String files) {
        ResponseHandler.request(RetrofitProvider.getService().postClue(UserSession.getUserId(),
                UserSession.getToken(),typeId,cover,title,content,contactName,contactPhone,contactAddress,files), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null) {
                    getView().postClueSuccess();
                }
            }

            @Override
            public void onError(Throwable e, String error) {
                if (getView() != null) {
                    // Dismisses the dialog on failure so it does not stay open. On success, the
                    // view's postClueSuccess handles the rest.
                    getView().progressDialog.dismiss();
                }
            }
        });
    }


    public UploadCallback postFile(String path, final int type) {
        // The post-increment means the first call shows file 1 and leaves fileCount at 2, and the
        // next call shows file 2.
        getView().progressDialog.setMessage("文件" + fileCount++ + "上传中");
        return FileTransfer.uploadFile(new File(path), new UploadCallback<UploadFileResp>() {
            @Override
            public void onProgress(int progress) {
                if (getView() != null) {
                    getView().progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                if (getView() != null) {
                    getView().progressDialog.dismiss();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onUpLoadSuccess(UploadFileResp resp) {
                if (getView() != null) {
                    // type picks the target: 0 delivers the key URL as the cover and 1 delivers it
                    // through postFileSuccess. Any other value drops the result.
                    if (type == 0) {
                        getView().postCoverFileSuccess(resp.getData().getKeyurl());
                    } else if (type == 1) {
                        getView().postFileSuccess(resp.getData().getKeyurl());
                    }
                }
            }
        });
    }

}
