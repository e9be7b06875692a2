/*
 * Presenter bound to RichTextEditActivity that adds nothing to the base presenter behavior.
 */
package com.welvozo.rongreporter.ui.mvp.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;

public class RichTextEditPresenter extends MvpBasePresenter<RichTextEditActivity> {
}
