/*
 * Connects PublishTopicActivity's ten view fields to their views by id and sends clicks on the
 * department, classify, cover, publish and web mask views to onViewClicked. The constructor does
 * every lookup at once. unbind reverses it by clearing the fields and detaching the five
 * listeners.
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

import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.yingcheng.R;

public class PublishTopicActivity_ViewBinding  implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a second unbind is detected.
     */
    private PublishTopicActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners, including tv_publish and
     * web_mask, which have no field in the activity.
     */
    private View viewTvDepartment;
    private View viewTvClassify;
    private View viewIvCover;
    private View viewTvPublish;
    private View viewWebMask;

    @UiThread
    public PublishTopicActivity_ViewBinding(PublishTopicActivity target) {
        // Uses the window's decor view as the root for all lookups by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishTopicActivity_ViewBinding(final PublishTopicActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // missing from the layout or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolbar.class);
        target.rv_pickFile = Utils.findRequiredViewAsType(source, R.id.rv_pickFile, "field 'rv_pickFile'", RecyclerView.class);
        // For a view that is both a field and a click target, the view is found once, cast for the
        // field, and given the listener.
        view = Utils.findRequiredView(source, R.id.tv_department, "field 'tv_department' and method 'onViewClicked'");
        target.tv_department = Utils.castView(view, R.id.tv_department, "field 'tv_department'", TextView.class);
        viewTvDepartment = view;
        // DebouncingOnClickListener ignores a click that arrives before it re-enables itself on
        // the main thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_classify, "field 'tvClassify' and method 'onViewClicked'");
        target.tvClassify = Utils.castView(view, R.id.tv_classify, "field 'tvClassify'", TextView.class);
        viewTvClassify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'onViewClicked'");
        target.iv_cover = Utils.castView(view, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        viewIvCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
        target.etContactUserName = Utils.findRequiredViewAsType(source, R.id.et_contact_user_name, "field 'etContactUserName'", EditText.class);
        target.etContactUserPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_user_phone, "field 'etContactUserPhone'", EditText.class);
        target.etContactUserAddress = Utils.findRequiredViewAsType(source, R.id.et_contact_user_address, "field 'etContactUserAddress'", EditText.class);
        // tv_publish and web_mask are looked up only for their clicks; no field receives them.
        view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
        viewTvPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.web_mask, "method 'onViewClicked'");
        viewWebMask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishTopicActivity target = this.target;
        // Calling unbind twice throws instead of failing on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rv_pickFile = null;
        target.tv_department = null;
        target.tvClassify = null;
        target.iv_cover = null;
        target.etTitle = null;
        target.web_content = null;
        target.etContactUserName = null;
        target.etContactUserPhone = null;
        target.etContactUserAddress = null;

        // Detaching each listener drops its reference to the activity, which the anonymous
        // listeners hold through target.
        viewTvDepartment.setOnClickListener(null);
        viewTvDepartment = null;
        viewTvClassify.setOnClickListener(null);
        viewTvClassify = null;
        viewIvCover.setOnClickListener(null);
        viewIvCover = null;
        viewTvPublish.setOnClickListener(null);
        viewTvPublish = null;
        viewWebMask.setOnClickListener(null);
        viewWebMask = null;
    }
}
