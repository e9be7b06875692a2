/*
 * Binds the activity's views. The constructor looks up each view by id and assigns it to the
 * activity's field, and on five clickable views it installs a debouncing listener that forwards to
 * onViewClicked. Those five views are kept so unbind can remove their listeners. unbind clears
 * every bound field and can succeed only once.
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

public class ManuscriptEditActivity_ViewBinding implements Unbinder {
  @UiThread
  public ManuscriptEditActivity_ViewBinding(ManuscriptEditActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * unbind sets this to null, and a null here marks the binding as already cleared.
   */
  private ManuscriptEditActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View viewCover;

  private View viewWebMask;

  private View viewPublish;

  private View viewClassify;

  private View viewDepartment;

  @UiThread
  public ManuscriptEditActivity_ViewBinding(ManuscriptEditActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolbar.class);
    target.rv_pickFile = Utils.findRequiredViewAsType(source, R.id.rv_pickFile, "field 'rv_pickFile'", RecyclerView.class);
    View view;
    // A view with both a field and a click handler is found once, cast to the field type and
    // reused for the listener; the description string names it in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_classify, "field 'tvClassify' and method 'onViewClicked'");
    target.tvClassify = Utils.castView(view, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    viewClassify = view;
    // DebouncingOnClickListener forwards a tap only when another tap isn't already being handled,
    // so rapid repeated taps are not all passed to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'onViewClicked'");
    target.tv_publish = Utils.castView(view, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'onViewClicked'");
    target.iv_cover = Utils.castView(view, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_department, "field 'tv_department' and method 'onViewClicked'");
    target.tv_department = Utils.castView(view, R.id.tv_department, "field 'tv_department'", TextView.class);
    viewDepartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et_play_colomn = Utils.findRequiredViewAsType(source, R.id.et_play_colomn, "field 'et_play_colomn'", EditText.class);
    target.et_play_time = Utils.findRequiredViewAsType(source, R.id.et_play_time, "field 'et_play_time'", EditText.class);
    target.et_play_talk_time = Utils.findRequiredViewAsType(source, R.id.et_play_talk_time, "field 'et_play_talk_time'", EditText.class);
    target.et_talk_speed = Utils.findRequiredViewAsType(source, R.id.et_talk_speed, "field 'et_talk_speed'", EditText.class);
    target.et_participant = Utils.findRequiredViewAsType(source, R.id.et_participant, "field 'et_participant'", EditText.class);
    // web_mask has no field; it is bound only for its click.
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
    ManuscriptEditActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_pickFile = null;
    target.tvClassify = null;
    target.tv_publish = null;
    target.iv_cover = null;
    target.etTitle = null;
    target.web_content = null;
    target.tv_department = null;
    target.et_play_colomn = null;
    target.et_play_time = null;
    target.et_play_talk_time = null;
    target.et_talk_speed = null;
    target.et_participant = null;

    // Removing the listeners drops their reference to the activity, which each forwarding listener
    // captured.
    viewClassify.setOnClickListener(null);
    viewClassify = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewDepartment.setOnClickListener(null);
    viewDepartment = null;
    viewWebMask.setOnClickListener(null);
    viewWebMask = null;
  }
}
