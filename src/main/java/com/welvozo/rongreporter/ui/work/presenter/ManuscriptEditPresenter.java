/*
 * Backs the manuscript edit screen: it fetches the editable manuscript plus the type and
 * department lists that feed its pickers, uploads attached files one at a time with progress shown
 * in the activity's progressDialog, and saves the edited manuscript. Every request carries the
 * session's user id and token, and each asynchronous callback checks that the view is still
 * attached before touching it. The upload counter and the dialog are the state shared between
 * postFile calls and the activity.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.ManuscriptEditDetailResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.transfer.FileTransfer;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptEditActivity;

import java.io.File;

public class ManuscriptEditPresenter extends MvpBasePresenter<ManuscriptEditActivity> {
    /**
     * Labels uploads in the dialog message; it starts at 1 and grows by one on every postFile
     * call, so three uploads show 1, 2 and 3.
     */
    public int uploadCount = 1;

    public void qryManuscriptDetail(String relId){
        ResponseHandler.request(RetrofitProvider.getService().qryManuscriptEditDetail(UserSession.getUserId(), UserSession.getToken(), relId), new ResponseHandler.Callback<ManuscriptEditDetailResp>() {
            @Override
            public void onSuccess(ManuscriptEditDetailResp manuscriptDetailResp) {
                if (getView() != null){
                    getView().qryManuscriptDetailSuccess(manuscriptDetailResp.getData());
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
                    // Only the types list inside the response data is passed on, not the wrapper.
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
        // Runs before the upload starts and reads getView without a null check, so postFile must
        // be called while the activity is attached. The post-increment uses the current count
        // first: with uploadCount at 1 the message shows 1 and the field becomes 2.
        getView().progressDialog.setMessage("文件" + uploadCount++ + "上传中");
        return FileTransfer.uploadFile(new File(filePath), new UploadCallback<UploadFileResp>() {
            @Override
            public void onProgress(int progress) {
                // Writes to the shared dialog while the view is still attached.
                if (getView() != null){
                    getView().progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                // Failure closes the dialog and shows a short toast; the counter keeps its
                // incremented value.
                if (getView() != null){
                    getView().progressDialog.dismiss();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onUpLoadSuccess(UploadFileResp uploadFileResp) {
                if (getView() == null){
                    return;
                }
                // type selects the target: 0 hands the returned keyurl over as the cover, 1 as an
                // attached file, and any other value ignores the result. The success path leaves
                // the dialog as it is.
                if (type == 0){
                    getView().postCoverFileSuccess(uploadFileResp.getData().getKeyurl());
                }else if (type == 1){
                    getView().postFileSuccess(uploadFileResp.getData().getKeyurl());
                }

            }
        });
    }

    public void updateManuscript(String relId, String departmentId, String typeId, String cover, String title, String content,
                             String column, String quasiSowingTime, String oralSeedingTime, String speedSet, String partakeUserIds, String files){
        // The service expects files right after content and departmentId last, unlike this method's
        // parameter order. Keep both in step when either changes.
        ResponseHandler.request(RetrofitProvider.getService().updateManuscript(UserSession.getUserId(), UserSession.getToken(), relId,typeId,cover,title,content,files,column,quasiSowingTime,oralSeedingTime,speedSet,partakeUserIds,departmentId), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                if (getView() != null){
                    getView().updateManuscriptSuccess();
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                // Only the failure path closes the dialog here; success just notifies the view
                // through updateManuscriptSuccess.
                if (getView() != null){
                    getView().progressDialog.dismiss();
                }
            }
        });
    }
}
