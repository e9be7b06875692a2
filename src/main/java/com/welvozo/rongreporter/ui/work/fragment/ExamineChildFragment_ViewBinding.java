/*
 * Connects ExamineChildFragment's recyclerView and refresh fields to the views with those ids
 * inside the given root view, and clears them again on unbind. Each lookup throws if its view is
 * missing or has a different type, so the layout must provide both.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class ExamineChildFragment_ViewBinding implements Unbinder {
  private ExamineChildFragment target;

  @UiThread
  public ExamineChildFragment_ViewBinding(ExamineChildFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamineChildFragment target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}
