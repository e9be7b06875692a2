/*
 * Binds TaskActivity's pager and tab fields and wires back and add taps to onViewClicked through
 * debouncing listeners. It holds the activity and the two click views until unbind, which must run
 * once, clears them all, and throws if called again.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.yingcheng.R;

/**
 * Binds the pager and tab layout fields, and routes back and add clicks to onViewClicked.
 */
public class TaskActivity_ViewBinding implements Unbinder {
  private TaskActivity target;

  private View viewBack;

  private View viewAdd;

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target) {
    // Searches from the window's decor view, so the ids must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, naming the field in the message.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    // Back and add are click-only, with no field on the activity. Their views are kept here so
    // unbind can clear the listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    // Debouncing collapses quick repeat taps, so one double tap on add opens one
    // PublishTaskActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    viewAdd = view;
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
    TaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    // Nulling the fields lets the activity drop its views after unbind.
    target.view_pager = null;
    target.tab = null;

    // Listeners go before the references so the views no longer call into the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
