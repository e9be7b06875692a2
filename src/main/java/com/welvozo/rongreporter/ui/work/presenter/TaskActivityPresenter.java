/*
 * Binds TaskActivity to a Mosby presenter that adds nothing to its base class.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.work.activity.TaskActivity;

public class TaskActivityPresenter extends MvpBasePresenter<TaskActivity> {
}
