/*
 * Binds ResourceActivity's pager and tab layout and attaches a debouncing click listener to the
 * back view that forwards to onViewClicked; unbind clears them and may run only once.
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

public class ResourceActivity_ViewBinding implements Unbinder {
    private ResourceActivity target;

    private View viewBack;

    @UiThread
    public ResourceActivity_ViewBinding(ResourceActivity target) {
        // The decor view is the search root for all the ids below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResourceActivity_ViewBinding(final ResourceActivity target, View source) {
        this.target = target;

        View view;
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
        // The back view is held only to detach its listener later.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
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
        ResourceActivity target = this.target;
        // Throws if the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_pager = null;
        target.tab = null;

        // Clearing the listener drops the view's reference to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
