/*
 * Connects ClueDetailActivity's annotated fields to the views in its layout and routes clicks on
 * tv_zhipai and tv_sxt to onViewClicked; unbind undoes both. The one-argument constructor searches
 * the activity's decor view, so the layout must already be set when it runs. Each lookup fails
 * with an error naming the quoted field or method if the id is missing or the view has the wrong
 * type.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class ClueDetailActivity_ViewBinding implements Unbinder {
    private ClueDetailActivity target;

    /**
     * Kept so that unbind can remove the click listeners from these two views.
     */
    private View viewTvZhipai;
    private View viewTvSxt;

    @UiThread
    public ClueDetailActivity_ViewBinding(ClueDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClueDetailActivity_ViewBinding(final ClueDetailActivity target, View source) {
        this.target = target;

        // The two clickable views are first found untyped, so the same view can be cast into its
        // field and also given a listener.
        View view;
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
        target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvClassify'", TextView.class);
        target.tvContactUserName = Utils.findRequiredViewAsType(source, R.id.tv_contact_user_name, "field 'tvContactUserName'", TextView.class);
        target.tvContactUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_user_phone, "field 'tvContactUserPhone'", TextView.class);
        target.tvContactUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_contact_user_address, "field 'tvContactUserAddress'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_zhipai, "field 'tv_zhipai' and method 'onViewClicked'");
        target.tv_zhipai = Utils.castView(view, R.id.tv_zhipai, "field 'tv_zhipai'", TextView.class);
        viewTvZhipai = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap
        // does not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sxt, "field 'tvSxt' and method 'onViewClicked'");
        target.tvSxt = Utils.castView(view, R.id.tv_sxt, "field 'tvSxt'", TextView.class);
        viewTvSxt = view;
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
        // Clearing target on the first call makes any second unbind hit the null check and throw
        // "Bindings already cleared."
        ClueDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views once unbinding happens.
        target.ivCover = null;
        target.tv_name = null;
        target.web_content = null;
        target.tvClassify = null;
        target.tvContactUserName = null;
        target.tvContactUserPhone = null;
        target.tvContactUserAddress = null;
        target.recyclerView = null;
        target.tv_zhipai = null;
        target.tvSxt = null;

        // Listeners hold target, so they are detached before the view references are dropped.
        viewTvZhipai.setOnClickListener(null);
        viewTvZhipai = null;
        viewTvSxt.setOnClickListener(null);
        viewTvSxt = null;
    }
}
