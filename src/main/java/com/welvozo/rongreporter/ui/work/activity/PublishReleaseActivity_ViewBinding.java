/*
 * Wires the activity's annotated fields and its click handler to views in the layout. The
 * constructor looks up each id under the source view, the window's decor view by default,
 * requiring every one to exist. Five views get a debouncing listener that forwards to
 * onViewClicked, while the title field and the WebView are only assigned. unbind detaches those
 * listeners, nulls the assigned fields and refuses to run twice.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class PublishReleaseActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear its fields; setting it to null marks the bindings as cleared.
   */
  private PublishReleaseActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener, including tv_publish and
   * web_mask, which have no field in the activity.
   */
  private View tvClassifyView;

  private View ivCoverView;

  private View tvDepartmentView;

  private View publishView;

  private View webMaskView;

  @UiThread
  public PublishReleaseActivity_ViewBinding(PublishReleaseActivity target) {
    // Binds against the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishReleaseActivity_ViewBinding(final PublishReleaseActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // absent.
    view = Utils.findRequiredView(source, R.id.tv_classify, "field 'tvClassify' and method 'onViewClicked'");
    target.tvClassify = Utils.castView(view, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    tvClassifyView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the tapped view, whose
    // id onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'onViewClicked'");
    target.iv_cover = Utils.castView(view, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    ivCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener because onViewClicked does not handle this id.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onViewClicked'");
    target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    tvDepartmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_mask, "method 'onViewClicked'");
    webMaskView = view;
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
    PublishReleaseActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassify = null;
    target.iv_cover = null;
    target.etTitle = null;
    target.tvDepartment = null;
    target.web_content = null;

    // Listeners are removed so the views no longer call back into the activity after unbinding.
    tvClassifyView.setOnClickListener(null);
    tvClassifyView = null;
    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
    tvDepartmentView.setOnClickListener(null);
    tvDepartmentView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    webMaskView.setOnClickListener(null);
    webMaskView = null;
  }
}
