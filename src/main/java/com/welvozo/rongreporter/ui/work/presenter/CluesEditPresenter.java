/*
 * Backs the clue editing screen: it loads the clue's current values and the type list, uploads
 * chosen files with progress shown in the activity's progressDialog, and submits the edited clue.
 * Each upload yields a key URL, which the activity receives through postCoverFileSuccess or
 * postFileSuccess depending on the type passed in. uploadCount numbers the uploads in the dialog
 * message. Every reply checks getView() before touching the activity, and errors from the two
 * queries are not reported.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.ClueEditDetailResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.transfer.FileTransfer;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.CluesEditActivity;

import java.io.File;

public class CluesEditPresenter extends MvpBasePresenter<CluesEditActivity> {

    /**
     * Upload number shown in the next progress message. It starts at 1, rises by one with each
     * postFile call and is never reset in this class, so a later batch continues the count.
     */
    public int uploadCount = 1;

    /**
     * The dialog is reached through getView() before any check, so a view must be attached when
     * this is called. type 0 routes the key URL to the cover handler and 1 to the file handler;
     * any other value uploads the file but tells the view nothing. The result of
     * FileTransfer.uploadFile is returned unchanged.
     */
    public UploadCallback postFile(String path, int type) {
        // Post-increment: the first call shows number 1 and leaves uploadCount at 2.
        getView().progressDialog.setMessage("文件"+(uploadCount++)+"上传中");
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
                    // branch does not close it here.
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

    /**
     * contactPhone and contactAddress travel as strings, unchanged, with files last. Only the error
     * path dismisses progressDialog.
     */
    public void updateClue(String clueId,String typeId, String cover, String title, String content,String contactName,String contactPhone,String contactAddress,String files) {
        ResponseHandler.request(RetrofitProvider.getService().updateClue(UserSession.getUserId(), UserSession.getToken(), clueId,typeId,cover,title,content,contactName,contactPhone,contactAddress,files), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                if(getView()!=null){
                    getView().updateClueSuccess();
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

    public void qryClueDetail(String clueId) {
        ResponseHandler.request(RetrofitProvider.getService().qryClueEditDetail(UserSession.getUserId(), UserSession.getToken(), clueId), new ResponseHandler.Callback<ClueEditDetailResp>() {
            @Override
            public void onSuccess(ClueEditDetailResp response) {
                if(getView()!=null){
                    getView().qryClueDetailSuccess(response.getData());
                }
            }
            @Override
            public void onError(Throwable error, String errMsg) {

            }
        });
    }
}
