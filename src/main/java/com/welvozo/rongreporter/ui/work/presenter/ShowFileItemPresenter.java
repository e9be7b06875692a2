/*
 * Gives ShowFileItemActivity a Mosby presenter with no methods or state beyond its base class.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.work.activity.ShowFileItemActivity;

public class ShowFileItemPresenter extends MvpBasePresenter<ShowFileItemActivity> {
}
