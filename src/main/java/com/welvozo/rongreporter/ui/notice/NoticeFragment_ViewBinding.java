/*
 * Attaches NoticeFragment's view_pager and tab fields to views in its layout, and detaches them on
 * unbind. A missing view or wrong type throws in the constructor.
 */
package com.welvozo.rongreporter.ui.notice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.yingcheng.R;

public class NoticeFragment_ViewBinding implements Unbinder {
    private NoticeFragment target;

    @UiThread
    public NoticeFragment_ViewBinding(NoticeFragment target, View source) {
        this.target = target;

        // Fails immediately if view_pager is absent or is not a ViewPager.
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeFragment target = this.target;
        // Guards against unbinding twice by checking the cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_pager = null;
        target.tab = null;
    }
}
