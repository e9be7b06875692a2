/*
 * Backs the topic publishing screen: it loads departments and types for the form, uploads files
 * with progress in the activity's progressDialog, and posts the topic. Each upload reply carries a
 * key URL, which goes to postCoverFileSuccess or postFileSuccess according to the type argument.
 * Replies reach the activity only while getView() is non-null. Query errors are ignored, while a
 * failed upload or a failed post closes progressDialog.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.transfer.FileTransfer;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.PublishTopicActivity;

import java.io.File;

public class PublishTopicPresenter extends MvpBasePresenter<PublishTopicActivity> {

    /**
     * Number shown in each upload message. It starts at 1, is raised by every postFile call and is
     * not reset in this class.
     */
    public int uploadCount = 1;

    /**
     * The department list arrives through qryDepartmentListSuccess; the method itself returns
     * nothing.
     */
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

    /**
     * Types are read with getTypes() and passed to qryTypeListSuccess. A failed query leaves the
     * view as it was.
     */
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
     * Unlike postTask, no designated user, live flag or live address is sent. Failure dismisses
     * progressDialog; success does not touch it here.
     */
    public void postTopic(String departmentId, String typeId,String cover, String title, String content, String contactName, String contactPhone, String contactAddress, String files) {
        // departmentId and typeId go first, then cover, title, content, the three contact fields
        // and files, matching the parameter order.
        ResponseHandler.request(RetrofitProvider.getService().postTopic(UserSession.getUserId(), UserSession.getToken(), departmentId, typeId,cover, title, content, contactName, contactPhone, contactAddress, files), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                if(getView()!=null){
                    getView().postTopicSuccess();
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {
                if(getView()!=null){
                    getView().progressDialog.dismiss();
                }
            }
        });
    }

    /**
     *
     * @param path 文件路径
     * @param type 0为封面文件 1为普通文件
     */
    public UploadCallback postFile(String path, int type) {
        // getView() is used here without a check, so call this only while a view is attached. For
        // example, the second call shows number 2 and leaves uploadCount at 3. A type other than 0
        // or 1 uploads the file but calls nothing on success.
        getView().progressDialog.setMessage("文件" + (uploadCount++) + "上传中");
        return FileTransfer.uploadFile(new File(path), new UploadCallback<UploadFileResp>() {
            @Override
            public void onProgress(int progress) {
                if(getView()!=null){
                    getView().progressDialog.setProgress(progress);
                }
            }
            @Override
            public void onUpLoadFail(Throwable e) {
                if(getView()!=null){
                    // A failed upload closes the dialog and shows a short toast; the success
                    // branch leaves the dialog as it is.
                    getView().progressDialog.dismiss();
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
