/*
 * Presenter for ContactFragment that adds nothing to the Mosby base presenter's view attachment.
 */
package com.welvozo.rongreporter.ui.contact.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.welvozo.rongreporter.ui.contact.ContactFragment;

public class ContactPresenter extends MvpBasePresenter<ContactFragment> {
}
