/*
 * Runs the manuscript-publishing screen: it loads the department and type lists that fill the
 * form's choices, uploads cover and other files with progress shown in the view's
 * uploadProgressDialog, and posts the finished manuscript. Each request passes the session's user
 * id and token ahead of its own arguments. Upload results come back as key URLs through
 * postCoverFileSuccess or postFileSuccess, and the view is expected to gather them into the cover
 * and files strings of postManuscript. Every callback checks that the view is still attached
 * before touching it.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.transfer.FileTransfer;
import com.welvozo.rongreporter.ui.work.activity.PublishManuscriptActivity;
import com.welvozo.rongreporter.upload.UploadCallback;

import java.io.File;

public class PublishManuscriptPresenter extends MvpBasePresenter<PublishManuscriptActivity> {

    /**
     * Number shown in the upload message. It starts at 1 and grows by one with each postFile call,
     * and this class does not reset it.
     */
    public int fileCount = 1;


    public void postManuscript(String typeId, String departmentId, String cover, String title, String content, String column,String quasiSowingTime,String oralSeedingTime
            , String speedSet, String partakeUserIds, String files) {
        // Thirteen arguments go in the order the service method takes them. Swapping two String
        // values here would not be caught by the compiler.
        ResponseHandler.request(RetrofitProvider.getService().postManuscript(UserSession.getUserId(),
                UserSession.getToken(),typeId,departmentId,cover,title,content,column,quasiSowingTime,oralSeedingTime,speedSet,partakeUserIds,files), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null) {
                    getView().postManuscriptSuccess();
                }
            }

            @Override
            public void onError(Throwable e, String error) {
                if (getView() != null) {
                    // Closes the dialog on failure so the screen is not left covered by it.
                    getView().uploadProgressDialog.dismiss();
                }
            }
        });
    }

    public void qryDepartmentList() {
        ResponseHandler.request(RetrofitProvider.getService().qryDepartmentList(UserSession.getUserId(),
                UserSession.getToken()), new ResponseHandler.Callback<DepartmentListResp>() {
            @Override
            public void onSuccess(DepartmentListResp resp) {
                if (getView() != null) {
                    getView().qryDepartmentListSuccess(resp.getData().getList());
                }
            }

            @Override
            public void onError(Throwable e, String error) {

            }
        });
    }

    public void qryTypeList() {
        ResponseHandler.request(RetrofitProvider.getService().qryTypeList(UserSession.getUserId(),
                UserSession.getToken()), new ResponseHandler.Callback<TypeListResp>() {
            @Override
            public void onSuccess(TypeListResp resp) {
                if (getView() != null) {
                    getView().qryTypeListSuccess(resp.getData().getTypes());
                }
            }

            @Override
            public void onError(Throwable e, String error) {

            }
        });
    }


    public UploadCallback postFile(String path, final int type) {
        // With fileCount at 3, the message names file 3 and the field becomes 4 for the next
        // upload.
        getView().uploadProgressDialog.setMessage("文件" + fileCount++ + "上传中");
        return FileTransfer.uploadFile(new File(path), new UploadCallback<UploadFileResp>() {
            @Override
            public void onProgress(int progress) {
                if (getView() != null) {
                    getView().uploadProgressDialog.setProgress(progress);
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                if (getView() != null) {
                    getView().uploadProgressDialog.dismiss();
                    // The dialog close and the toast run only when the view is attached, so a
                    // failure after detaching shows nothing.
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onUpLoadSuccess(UploadFileResp resp) {
                if (getView() != null) {
                    // 0 routes the key URL to postCoverFileSuccess and 1 routes it to
                    // postFileSuccess. Any other type discards the upload result.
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
