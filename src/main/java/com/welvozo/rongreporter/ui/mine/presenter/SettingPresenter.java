/*
 * Presenter for SettingActivity that adds nothing to MvpBasePresenter's attach and detach
 * handling.
 */
package com.welvozo.rongreporter.ui.mine.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.mine.SettingActivity;

public class SettingPresenter extends MvpBasePresenter<SettingActivity> {

}
