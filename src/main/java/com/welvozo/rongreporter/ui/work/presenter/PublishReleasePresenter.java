/*
 * Backs the publish-release screen: it loads departments and types for the form, then submits the
 * release with the session user id and token. Query results reach the activity only while it is
 * attached, and query errors are not reported. A failed submit, unlike a failed query, is reported
 * to the user.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.PublishReleaseActivity;

public class PublishReleasePresenter extends MvpBasePresenter<PublishReleaseActivity> {

    /**
     * The department list comes back through qryDepartmentListSuccess. Nothing is returned or
     * cached, so each call is a fresh request.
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
     * Types are read with getTypes(), not getList(), and passed whole to qryTypeListSuccess.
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

    public void postManage(String typeId, String departmentId, String cover, String title, String content) {
        // The service receives typeId, cover, title, departmentId, content in that order, unlike
        // this method's parameters, so keep both orders matched to the service signature.
        ResponseHandler.request(RetrofitProvider.getService().postManage(UserSession.getUserId(), UserSession.getToken(), typeId,cover,title,departmentId,content), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                // Success notifies the view only if it is attached. The error toast needs no view,
                // so it shows even when none is attached.
                if(getView()!=null){
                    getView().postManageSuccess();
                }
            }
            // A failed submit is told to the user; the form stays filled for another try.
            @Override
            public void onError(Throwable error, String errMsg) {
                ToastUtils.showShort("发布失败");
            }
        });
    }
}
