/*
 * Sends the meeting list, create and delete requests with the session's user id and token. On
 * success it calls the matching MeetingActivity method only while the activity is attached. Errors
 * are ignored, so the activity gets no callback for a failed request.
 */
package com.welvozo.rongreporter.ui.meeting;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.MeetingResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;

public class MeetingPresenter extends MvpBasePresenter<MeetingActivity> {

    public void qryMeeting(int pageNum) {
        // Page number and page size go out as strings; the size of 20 matches the full-page checks
        // in qryMeetingSuccess.
        ResponseHandler.request(RetrofitProvider.getService().qryMeeting(UserSession.getUserId(), UserSession.getToken(), pageNum + "", "20"), new ResponseHandler.Callback<MeetingResp>() {
            @Override
            public void onSuccess(MeetingResp resp) {
                if (getView() != null)
                    getView().qryMeetingSuccess(resp.getData().getList());
            }

            @Override
            public void onError(Throwable e, String errorMsg) {

            }
        });
    }

    public void postMeeting(String title) {
        // A success only tells the activity to reload; the response body is not read.
        ResponseHandler.request(RetrofitProvider.getService().postMeeting(UserSession.getUserId(), UserSession.getToken(), title), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null)
                    getView().postMeetingSuccess();
            }

            @Override
            public void onError(Throwable e, String errorMsg) {

            }
        });
    }

    public void deleteMeeting(String id, int position) {
        // position is passed through unchanged so the activity can remove the same row it showed
        // the delete dialog for.
        ResponseHandler.request(RetrofitProvider.getService().deleteMeeting(UserSession.getUserId(), UserSession.getToken(), id), new ResponseHandler.Callback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (getView() != null)
                    getView().deleteMeetingSuccess(position);
            }

            @Override
            public void onError(Throwable e, String errorMsg) {

            }
        });
    }
}
