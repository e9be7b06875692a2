/*
 * Gives FormsActivity a Mosby presenter with no requests or state of its own.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.work.activity.FormsActivity;

public class FormsActivityPresenter extends MvpBasePresenter<FormsActivity> {
}
