/*
 * Binds ReleaseEditActivity's views in the Butter Knife style. The constructor finds each required
 * view under the source root, assigns the activity's view fields, and attaches a debouncing click
 * listener to five views; each listener forwards to the activity's onViewClicked. unbind reverses
 * this by nulling the fields and detaching the listeners, and may run only once.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class ReleaseEditActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as already cleared.
     */
    private ReleaseEditActivity target;

    /**
     * Clickable views are kept here so unbind can detach their listeners; tv_publish and web_mask
     * have no field on the activity and are reachable only through these.
     */
    private View viewWebMask;
    private View viewCover;
    private View viewClassify;
    private View viewDepartment;
    private View viewPublish;

    @UiThread
    public ReleaseEditActivity_ViewBinding(ReleaseEditActivity target) {
        // Uses the window's decor view as the search root, so every id must be present in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleaseEditActivity_ViewBinding(final ReleaseEditActivity target, View source) {
        this.target = target;

        View view;
        // The same view is kept for unbinding and cast into the activity field; the description
        // string only appears in the exception thrown when the view is missing or has the wrong
        // type.
        viewClassify = view = Utils.findRequiredView(source, R.id.tv_classify, "field 'tvClassify' and method 'onViewClicked'");
        target.tvClassify = Utils.castView(view, R.id.tv_classify, "field 'tvClassify'", TextView.class);
        // The debouncing listener filters out rapid repeated clicks before forwarding the tapped
        // view, whose id onViewClicked switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewCover = view = Utils.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'onViewClicked'");
        target.iv_cover = Utils.castView(view, R.id.iv_cover, "field 'iv_cover'", android.widget.ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title field is only bound and gets no click listener.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        viewDepartment = view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onViewClicked'");
        target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The WebView is only bound; taps on the content go to the separate web_mask view bound
        // below.
        target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", android.webkit.WebView.class);
        // The publish button is bound for its click only, so just the local reference holds it.
        view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
        viewPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.web_mask, "method 'onViewClicked'");
        viewWebMask = view;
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
        ReleaseEditActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields releases the views held through them.
        target.tvClassify = null;
        target.iv_cover = null;
        target.etTitle = null;
        target.tvDepartment = null;
        target.web_content = null;

        // Removing each listener drops the views' references back to the activity.
        viewClassify.setOnClickListener(null);
        viewClassify = null;
        viewCover.setOnClickListener(null);
        viewCover = null;
        viewDepartment.setOnClickListener(null);
        viewDepartment = null;
        viewPublish.setOnClickListener(null);
        viewPublish = null;
        viewWebMask.setOnClickListener(null);
        viewWebMask = null;
    }
}
