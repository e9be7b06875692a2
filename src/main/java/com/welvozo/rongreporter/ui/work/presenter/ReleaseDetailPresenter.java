/*
 * Serves ReleaseDetailActivity with two requests keyed by a release id: loading the release's
 * detail and submitting it for examination. Both send the session's user id and token to the
 * shared Retrofit service. They report only to an attached view, and errors are not passed on.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.ReleaseDetailResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.activity.ReleaseDetailActivity;

/**
 * @desc 概述：发布任务详情
 */
public class ReleaseDetailPresenter extends MvpBasePresenter<ReleaseDetailActivity> {

    /**
     * Submission returns no data; the view receives only the postReleaseExamineSuccess signal.
     */
    public void postReleaseExamine(String releaseId) {
        ResponseHandler.request(RetrofitProvider.getService().postReleaseExamine(UserSession.getUserId(),
                UserSession.getToken(), releaseId), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null) {
                    getView().postReleaseExamineSuccess();
                }
            }
        });
    }

    public void qryReleaseDetail(String releaseId) {
        ResponseHandler.request(RetrofitProvider.getService().qryReleaseDetail(UserSession.getUserId(),
                UserSession.getToken(), releaseId), new ResponseHandler.Callback<ReleaseDetailResp>() {
            @Override
            public void onError(Throwable e, String error) {

            }

            @Override
            public void onSuccess(ReleaseDetailResp resp) {
                if (getView() != null) {
                    // Unlike the edit screen's query, a null data object is skipped here, so this
                    // view only ever receives a filled detail.
                    if (resp.getData() != null) {
                        getView().qryReleaseDetailSuccess(resp.getData());
                    }
                }
            }
        });
    }


}
