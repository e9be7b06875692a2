/*
 * Fetches a file's information by id and submits an audit for that file, passing results to
 * ResourceMediaActivity. Both requests lead with the session's user id and token and go through
 * ResponseHandler.request, and each callback checks that Mosby still has the view attached before
 * calling it. Errors are not reported to the view.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.FileInfoResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.ResourceMediaActivity;

public class ResourceMediaPresenter extends MvpBasePresenter<ResourceMediaActivity> {

    /**
     * 查询文件信息
     */
    public void qryFileInfo(String id) {
        ResponseHandler.request(RetrofitProvider.getService().qryFileInfo(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<FileInfoResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(FileInfoResp data) {
                // The data is passed on without a null check, so qryFileInfoSuccess has to cope
                // with a missing payload.
                if(getView() != null) {
                    getView().qryFileInfoSuccess(data.getData());
                }
            }
        });
    }

    /**
     * 文件审核
     */
    public void postFileAudit(String id) {
        ResponseHandler.request(RetrofitProvider.getService().postFileAudit(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(BaseResp data) {
                // The audit response carries nothing the view needs beyond completion.
                if(getView() != null) {
                    getView().postFileAuditSuccess();
                }
            }
        });
    }

}
