/*
 * Connects ClueAssignedTaskActivity to its layout by looking up views by id and storing them in
 * the activity's fields. It routes clicks on the department, person, live address and publish
 * views into onViewClicked. The clicked views are also kept here so unbind can detach their
 * listeners and drop every reference. unbind works once; a second call throws.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class ClueAssignedTaskActivity_ViewBinding implements Unbinder {
    private ClueAssignedTaskActivity target;

    private View departmentView;
    private View selectManView;
    private View liveAddressView;
    private View publishView;

    @UiThread
    public ClueAssignedTaskActivity_ViewBinding(ClueAssignedTaskActivity target) {
        // Uses the window's decor view as the root to search, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClueAssignedTaskActivity_ViewBinding(final ClueAssignedTaskActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is missing, and castView then
        // checks the view's type.
        view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onViewClicked'");
        target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        // Kept only so unbind can remove its listener.
        departmentView = view;
        // Butterknife's debouncing listener collapses a quick double tap into one call to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_man, "field 'tvSelectMan' and method 'onViewClicked'");
        target.tvSelectMan = Utils.castView(view, R.id.tv_select_man, "field 'tvSelectMan'", TextView.class);
        selectManView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The checkbox is bound as a field only; its change listener is set in the activity's
        // initListener.
        target.cbLive = Utils.findRequiredViewAsType(source, R.id.cb_live, "field 'cbLive'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.et_live_address, "field 'etLiveAddress' and method 'onViewClicked'");
        target.etLiveAddress = Utils.castView(view, R.id.et_live_address, "field 'etLiveAddress'", EditText.class);
        liveAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Publish has a click handler but no field in the activity.
        view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClueAssignedTaskActivity target = this.target;
        // target also serves as the bound flag; null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDepartment = null;
        target.tvSelectMan = null;
        target.cbLive = null;
        target.etLiveAddress = null;

        // Each anonymous listener holds the activity, so removing them keeps the views from
        // reaching it after unbind.
        departmentView.setOnClickListener(null);
        departmentView = null;
        selectManView.setOnClickListener(null);
        selectManView = null;
        liveAddressView.setOnClickListener(null);
        liveAddressView = null;
        publishView.setOnClickListener(null);
        publishView = null;
    }
}
