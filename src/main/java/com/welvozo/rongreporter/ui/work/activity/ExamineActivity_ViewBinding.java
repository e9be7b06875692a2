/*
 * Looks up ExamineActivity's pager and tab strip under a root view and clears them again on
 * unbind. A missing id or a wrong view type throws during construction.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.yingcheng.R;

public class ExamineActivity_ViewBinding implements Unbinder {
  private ExamineActivity target;

  @UiThread
  public ExamineActivity_ViewBinding(ExamineActivity target) {
    // Searches the window's decor view, so both ids must exist somewhere in the activity's
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamineActivity_ViewBinding(ExamineActivity target, View source) {
    this.target = target;

    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamineActivity target = this.target;
    // A second unbind finds target already null and throws, so it may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.tab = null;
  }
}
