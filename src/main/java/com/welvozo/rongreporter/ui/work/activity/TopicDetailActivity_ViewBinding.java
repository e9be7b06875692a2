/*
 * Connects the topic detail activity to its layout. Each annotated view is found by id under a
 * root view and stored on the activity. The assign and audit views get debouncing click listeners
 * that forward to onViewClicked, and are kept so unbind can detach them. unbind nulls every view
 * field and throws if called twice.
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

public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a repeated unbind is detected.
   */
  private TopicDetailActivity target;

  private View tvZhipaiClickView;
  private View tvShClickView;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with the given field description when the id is missing or the view is not
    // of the stated type.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    target.tvContactUserName = Utils.findRequiredViewAsType(source, R.id.tv_contact_user_name, "field 'tvContactUserName'", TextView.class);
    target.tvContactUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_user_phone, "field 'tvContactUserPhone'", TextView.class);
    target.tvContactUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_contact_user_address, "field 'tvContactUserAddress'", TextView.class);
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The tv_zhipai view is stored in the field tvPf, so the field name and the id differ.
    view = Utils.findRequiredView(source, R.id.tv_zhipai, "field 'tvPf' and method 'onViewClicked'");
    target.tvPf = Utils.castView(view, R.id.tv_zhipai, "field 'tvPf'", TextView.class);
    tvZhipaiClickView = view;
    // Debouncing drops rapid repeat taps, so a double tap does not send the audit request twice or
    // open two assign screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sh, "field 'tv_sh' and method 'onViewClicked'");
    target.tv_sh = Utils.castView(view, R.id.tv_sh, "field 'tv_sh'", TextView.class);
    tvShClickView = view;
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
    TopicDetailActivity target = this.target;
    // Guards against a second unbind, since the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tv_name = null;
    target.web_content = null;
    target.tvClassify = null;
    target.tvContactUserName = null;
    target.tvContactUserPhone = null;
    target.tvContactUserAddress = null;
    target.tv_department = null;
    target.recyclerView = null;
    target.tvPf = null;
    target.tv_sh = null;

    // The listeners hold the target activity, so removing them drops those references along with
    // the view fields.
    tvZhipaiClickView.setOnClickListener(null);
    tvZhipaiClickView = null;
    tvShClickView.setOnClickListener(null);
    tvShClickView = null;
  }
}
