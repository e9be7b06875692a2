/*
 * Backs ReleaseEditActivity: it loads an existing release through the edit endpoint, fetches the
 * department list and the type list, and saves the edited release. Every request carries the
 * session's user id and token. Each success is handed to the view only while it is attached, and
 * errors are not forwarded. The three loads are independent requests, so their replies can reach
 * the view in any order, and the view must not assume the detail arrives before the lists or after
 * them.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.ReleaseDetailResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.ReleaseEditActivity;

public class ReleaseEditPresenter extends MvpBasePresenter<ReleaseEditActivity> {

    /**
     * Calls qryReleaseEditDetail, not the endpoint ReleaseDetailPresenter uses, though both reply
     * with ReleaseDetailResp.
     */
    public void qryReleaseDetail(String releaseId) {
        ResponseHandler.request(RetrofitProvider.getService().qryReleaseEditDetail(UserSession.getUserId(),
                UserSession.getToken(), releaseId), new ResponseHandler.Callback<ReleaseDetailResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(ReleaseDetailResp resp) {
                if (getView() != null) {
                    // The data object goes to the view as is, null included, so
                    // qryReleaseDetailSuccess must handle a reply without data.
                    getView().qryReleaseDetailSuccess(resp.getData());
                }
            }
        });
    }

    public void qryDepartmentList() {
        ResponseHandler.request(RetrofitProvider.getService().qryDepartmentList(UserSession.getUserId(),
                UserSession.getToken()), new ResponseHandler.Callback<DepartmentListResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(DepartmentListResp resp) {
                if (getView() != null) {
                    // The department list is read from getData().getList() and passed on even when
                    // it is null.
                    getView().qryDepartmentListSuccess(resp.getData().getList());
                }
            }
        });
    }

    public void qryTypeList() {
        ResponseHandler.request(RetrofitProvider.getService().qryTypeList(UserSession.getUserId(),
                UserSession.getToken()), new ResponseHandler.Callback<TypeListResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(TypeListResp resp) {
                if (getView() != null) {
                    // Types sit under getTypes() in this reply, not getList() as in the other
                    // responses.
                    getView().qryTypeListSuccess(resp.getData().getTypes());
                }
            }
        });
    }

    /**
     * Every field is sent on each save, so the caller must pass the current value of any field
     * left unedited.
     */
    public void updateRelease(String releaseId, String typeId, String cover, String title,
                              String content, String departmentId) {
        // The service takes typeId after content, so the order here differs from this method's
        // parameters; keep both aligned when editing either.
        ResponseHandler.request(RetrofitProvider.getService().updateRelease(UserSession.getUserId(),
                UserSession.getToken(), releaseId, cover, title, content, typeId, departmentId),
                new ResponseHandler.Callback<BaseResp>() {
                    @Override
                    public void onError(Throwable e, String error) {

                    }

                    @Override
                    public void onSuccess(BaseResp resp) {
                        if (getView() != null) {
                            // Success is reported through updateReleaseSuccess, the name the view
                            // uses.
                            getView().updateReleaseSuccess();
                        }
                    }
                });
    }

}
