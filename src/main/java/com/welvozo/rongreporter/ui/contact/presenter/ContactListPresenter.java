/*
 * Asks the server for the signed-in user's contact list using the session's user id and token, and
 * passes the list to the attached ContactListFragment. The result is dropped when no fragment is
 * attached or the response has a null list, and errors are ignored, so the view then receives
 * nothing.
 */
package com.welvozo.rongreporter.ui.contact.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.bean.resp.ContactListResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.ResponseHandler;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.contact.ContactListFragment;

public class ContactListPresenter extends MvpBasePresenter<ContactListFragment> {

    public void qryContactList() {
        ResponseHandler.request(RetrofitProvider.getService().qryContactList(UserSession.getUserId(), UserSession.getToken()), new ResponseHandler.Callback<ContactListResp>() {
            @Override
            public void onSuccess(ContactListResp resp) {
                if (getView() != null && resp.getData().getList() != null)
                    getView().qryContactListSuccess(resp.getData().getList());
            }

            @Override
            public void onError(Throwable e, String errorMsg) {

            }
        });
    }
}
