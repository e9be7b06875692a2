/*
 * Binds ReleaseManageActivity's pager and tab layout and attaches debouncing click listeners to
 * the back and add views, each forwarding to the activity's onViewClicked. unbind clears the
 * fields and listeners and may run only once.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.yingcheng.R;

public class ReleaseManageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind to mark the bindings as cleared.
     */
    private ReleaseManageActivity target;

    /**
     * Held only so unbind can detach their listeners; the activity keeps no fields for these
     * views.
     */
    private View viewBack;
    private View viewAdd;

    @UiThread
    public ReleaseManageActivity_ViewBinding(ReleaseManageActivity target) {
        // Searches from the decor view, so both ids must exist in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleaseManageActivity_ViewBinding(final ReleaseManageActivity target, View source) {
        this.target = target;

        View view;
        // Missing views or wrong types throw here with the quoted field name in the message.
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        // Rapid repeated clicks are filtered before the tapped view is passed on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ReleaseManageActivity target = this.target;
        // A second call throws rather than repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_pager = null;
        target.tab = null;

        // Detaching the listeners drops the views' references to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}
