package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.a_2;
import com.welvozo.rongreporter.ui.work.activity.ReleaseManageActivity;

/**
 * Declares no requests of its own for ReleaseManageActivity.
 */
public class ReleaseManageActivityPresenter extends a_2<ReleaseManageActivity> {

}
