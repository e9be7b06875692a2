/*
 * Binds ReleaseDetailActivity's seven view fields by id and forwards clicks on tv_confirm to the
 * activity's onViewClicked, which takes no argument. unbind clears the fields and removes the
 * single listener.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class ReleaseDetailActivity_ViewBinding  implements Unbinder {
    /**
     * The bound activity; it is null after unbind, which makes a second unbind throw.
     */
    private ReleaseDetailActivity target;

    /**
     * Kept so unbind can remove the confirm listener.
     */
    private View viewTvConfirm;

    @UiThread
    public ReleaseDetailActivity_ViewBinding(ReleaseDetailActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleaseDetailActivity_ViewBinding(final ReleaseDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException naming the field if the id is
        // missing or the view has another type.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
        target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        target.llDepartment = Utils.findRequiredViewAsType(source, R.id.ll_department, "field 'llDepartment'", LinearLayout.class);
        target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvClassify'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewTvConfirm = view;
        // Debounced: a click arriving before the listener re-enables itself on the main thread is
        // dropped, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvName = null;
        target.web_content = null;
        target.tvDepartment = null;
        target.llDepartment = null;
        target.tvClassify = null;
        target.tvConfirm = null;

        // Removing the listener drops its reference to the activity.
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
    }
}
