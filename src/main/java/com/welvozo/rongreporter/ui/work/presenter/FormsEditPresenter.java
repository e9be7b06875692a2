/*
 * Loads a form's editable content by id and saves an edited title and draft id list back,
 * reporting to FormsEditActivity. Both requests carry the session's user id and token first, run
 * through ResponseHandler.request, and deliver to the view only while it is attached. Loading and
 * saving are independent calls, and nothing here enforces an order between them.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.FormsEditResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.FormsEditActivity;

public class FormsEditPresenter extends MvpBasePresenter<FormsEditActivity> {

    /**
     * 查询表单详细内容
     */
    public void qryFormsEditList(String id) {
        ResponseHandler.request(RetrofitProvider.getService().qryFormsEditList(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<FormsEditResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(FormsEditResp data) {
                // Null data is not passed on, so qryFormsEditSuccess can rely on receiving a
                // loaded value.
                if(getView() != null && data.getData() != null) {
                    getView().qryFormsEditSuccess(data.getData());
                }
            }
        });
    }

    /**
     * 修改表单详细内容
     */
    public void updateFormsEditList(String id, String title, String draftIds) {
        // title and draftIds are sent as given, after id. Success carries no data back.
        ResponseHandler.request(RetrofitProvider.getService().updateFormsEditList(UserSession.getUserId(), UserSession.getToken(), id, title, draftIds), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable throwable, String message) {
            }

            @Override
            public void onSuccess(BaseResp data) {
                // No saved content comes back, so the view gets a bare completion signal.
                if(getView() != null) {
                    getView().updateFormsEditListSuccess();
                }
            }
        });
    }
}
