/*
 * Presenter bound to NoticeFragment that adds nothing to the base presenter.
 */
package com.welvozo.rongreporter.ui.notice.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.notice.NoticeFragment;

public class NoticeFragmentPresenter extends MvpBasePresenter<NoticeFragment> {
}
