/*
 * Empty presenter that ties the manuscript activity to Mosby's attach and detach handling.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptActivity;

public class ManuscriptPresenter extends MvpBasePresenter<ManuscriptActivity> {
}
