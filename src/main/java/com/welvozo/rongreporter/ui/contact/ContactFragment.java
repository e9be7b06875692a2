/*
 * A host fragment whose only work is placing one ContactListFragment in its fl_container.
 */
package com.welvozo.rongreporter.ui.contact;

import cn.net.bhb.base.base.BaseFragment;

import com.welvozo.rongreporter.ui.contact.presenter.ContactPresenter;
import com.welvozo.rongreporter.yingcheng.R;

/**
 * The contacts tab: a title over the address book.
 */
public class ContactFragment extends BaseFragment<ContactFragment, ContactPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Override
    protected void initView() {
        // A fragment restored after a configuration change is already in the container, so a new
        // one is added only when none is there.
        if (getChildFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_container, new ContactListFragment()).commit();
        }
    }
}
