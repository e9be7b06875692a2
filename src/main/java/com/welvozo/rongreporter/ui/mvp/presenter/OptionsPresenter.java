/*
 * Presenter bound to OptionsActivity that adds nothing to the base presenter.
 */
package com.welvozo.rongreporter.ui.mvp.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.mvp.OptionsActivity;

public class OptionsPresenter extends MvpBasePresenter<OptionsActivity> {
}
