/*
 * Binds CluesActivity's view_pager and tab fields from the layout and routes clicks on iv_back and
 * iv_add to onViewClicked. unbind clears the fields and detaches both listeners.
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

public class CluesActivity_ViewBinding implements Unbinder {
    private CluesActivity target;

    /**
     * Neither button has a field in the activity, so these references exist only so that unbind
     * can reach them.
     */
    private View viewIvBack;
    private View viewIvAdd;

    @UiThread
    public CluesActivity_ViewBinding(CluesActivity target) {
        // Uses the decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CluesActivity_ViewBinding(final CluesActivity target, View source) {
        this.target = target;

        View view;
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        // Debounced, so a second tap arriving too soon does not reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
        viewIvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CluesActivity target = this.target;
        // A repeated unbind throws, since target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_pager = null;
        target.tab = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
    }
}
