/*
 * Wires TaskTransferActivity to its layout. toolbar, tvDepartment and tvSelectMan are looked up as
 * required views, and taps on tv_department, tv_select_man and tv_publish all reach onViewClicked
 * through debouncing listeners. The three clickable views are kept in fields so unbind can detach
 * their listeners. unbind clears those references and the activity's fields, and throws if it is
 * called twice.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.yingcheng.R;

public class TaskTransferActivity_ViewBinding implements Unbinder {
  private TaskTransferActivity target;

  private View viewDepartment;

  private View viewSelectMan;

  private View viewPublish;

  @UiThread
  public TaskTransferActivity_ViewBinding(TaskTransferActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskTransferActivity_ViewBinding(final TaskTransferActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolbar.class);
    // tv_department is both a bound field and a click target, so one lookup serves both. castView
    // checks that it is a TextView, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onViewClicked'");
    target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    viewDepartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_man, "field 'tvSelectMan' and method 'onViewClicked'");
    target.tvSelectMan = Utils.castView(view, R.id.tv_select_man, "field 'tvSelectMan'", TextView.class);
    viewSelectMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_publish is only a click target, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    viewPublish = view;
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
    TaskTransferActivity target = this.target;
    // Fails on a repeat call, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvDepartment = null;
    target.tvSelectMan = null;

    // Each listener is removed before its view reference is dropped, so later taps no longer call
    // into the activity.
    viewDepartment.setOnClickListener(null);
    viewDepartment = null;
    viewSelectMan.setOnClickListener(null);
    viewSelectMan = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
  }
}
