/*
 * Presenter for PublishResourceActivity that adds no behaviour to Mosby's base presenter.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.work.activity.PublishResourceActivity;

public class PublishResourcePresenter extends MvpBasePresenter<PublishResourceActivity> {
}
