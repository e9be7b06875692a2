/*
 * Binds ExamineActivity to a Mosby presenter that adds no behaviour of its own.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.work.activity.ExamineActivity;

public class ExaminePresenter extends MvpBasePresenter<ExamineActivity> {
}
