package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.work.activity.ReleaseManageActivity;

/**
 * Declares no requests of its own for ReleaseManageActivity.
 */
public class ReleaseManageActivityPresenter extends MvpBasePresenter<ReleaseManageActivity> {

}
