/*
 * Attaches ResourceActivity to a Mosby presenter that defines no requests or fields.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.work.activity.ResourceActivity;

public class ResourceActivityPresenter extends MvpBasePresenter<ResourceActivity> {
}
