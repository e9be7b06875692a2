/*
 * Mosby presenter bound to CluesActivity; it makes no requests and keeps no state.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.work.activity.CluesActivity;

public class CluesPresenter extends MvpBasePresenter<CluesActivity> {

}
