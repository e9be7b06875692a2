/*
 * Presenter bound to MediaActivity that adds nothing to the base presenter.
 */
package com.welvozo.rongreporter.ui.mvp.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.mvp.MediaActivity;

public class MediaPresenter extends MvpBasePresenter<MediaActivity> {
}
