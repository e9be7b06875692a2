/*
 * Binds ClueSetSubjectActivity's tvDepartment field and routes clicks on it and on tv_publish to
 * onViewClicked; unbind removes the field and both listeners. tv_publish has no field, so it is
 * looked up only to attach the listener and is kept in viewTvPublish for unbind.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class ClueSetSubjectActivity_ViewBinding implements Unbinder {
    private ClueSetSubjectActivity target;

    private View viewTvDepartment;
    private View viewTvPublish;

    @UiThread
    public ClueSetSubjectActivity_ViewBinding(ClueSetSubjectActivity target) {
        // Searches from the decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClueSetSubjectActivity_ViewBinding(final ClueSetSubjectActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onViewClicked'");
        target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        viewTvDepartment = view;
        // Debounced, so taps that follow too closely are dropped before reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
        viewTvPublish = view;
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
        ClueSetSubjectActivity target = this.target;
        // A second unbind throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDepartment = null;

        viewTvDepartment.setOnClickListener(null);
        viewTvDepartment = null;
        viewTvPublish.setOnClickListener(null);
        viewTvPublish = null;
    }
}
