/*
 * Gives TopicActivity a Mosby base presenter that declares no members of its own.
 */
package com.welvozo.rongreporter.ui.work.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.work.activity.TopicActivity;

public class TopicPresenter extends MvpBasePresenter<TopicActivity> {

}
