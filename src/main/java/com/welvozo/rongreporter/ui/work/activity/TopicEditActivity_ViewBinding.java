/*
 * Binds TopicEditActivity's view fields to views found under a root view. It routes clicks on the
 * cover, department, category, save and web mask views to onViewClicked through debouncing
 * listeners. unbind nulls those fields, removes the listeners and may run only once.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class TopicEditActivity_ViewBinding implements Unbinder {
    private TopicEditActivity target;

    /**
     * Each of these holds one clicked view so unbind can remove its listener. For tv_save and
     * web_mask, this is the only reference kept.
     */
    private View view2131296714;
    private View view2131297478;
    private View view2131297457;
    private View view2131297542;
    private View view2131297621;

    @UiThread
    public TopicEditActivity_ViewBinding(TopicEditActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicEditActivity_ViewBinding(final TopicEditActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception when the view is absent or has another type.
        // The text names the field in that error.
        target.rv_pickFile = Utils.findRequiredViewAsType(source, R.id.rv_pickFile, "field 'rv_pickFile'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onViewClicked'");
        target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        view2131296714 = view;
        // The debouncing listener ignores rapid repeat clicks, so one tap cannot start two pickers
        // or two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_department, "field 'tv_department' and method 'onViewClicked'");
        target.tv_department = Utils.castView(view, R.id.tv_department, "field 'tv_department'", TextView.class);
        view2131297478 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
        view = Utils.findRequiredView(source, R.id.tv_classify, "field 'tvClassify' and method 'onViewClicked'");
        target.tvClassify = Utils.castView(view, R.id.tv_classify, "field 'tvClassify'", TextView.class);
        view2131297457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etContactUserName = Utils.findRequiredViewAsType(source, R.id.et_contact_user_name, "field 'etContactUserName'", EditText.class);
        target.etContactUserPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_user_phone, "field 'etContactUserPhone'", EditText.class);
        target.etContactUserAddress = Utils.findRequiredViewAsType(source, R.id.et_contact_user_address, "field 'etContactUserAddress'", EditText.class);
        // The save button gets only a click listener and no field on the activity.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        view2131297542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.web_mask, "method 'onViewClicked'");
        view2131297621 = view;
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
        TopicEditActivity target = this.target;
        // target is nulled below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_pickFile = null;
        target.ivCover = null;
        target.tv_department = null;
        target.web_content = null;
        target.tvClassify = null;
        target.etTitle = null;
        target.etContactUserName = null;
        target.etContactUserPhone = null;
        target.etContactUserAddress = null;

        // The views are released only after their click listeners are removed, so later clicks no
        // longer reach the activity.
        view2131296714.setOnClickListener(null);
        view2131296714 = null;
        view2131297478.setOnClickListener(null);
        view2131297478 = null;
        view2131297457.setOnClickListener(null);
        view2131297457 = null;
        view2131297542.setOnClickListener(null);
        view2131297542 = null;
        view2131297621.setOnClickListener(null);
        view2131297621 = null;
    }
}
