/*
 * Sets ReleaseManageFragment's list and refresh view fields by finding their ids in the given root
 * view, and nulls them on unbind. A lookup throws if a view is missing or has another type.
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

public class ReleaseManageFragment_ViewBinding implements Unbinder {
  private ReleaseManageFragment target;

  @UiThread
  public ReleaseManageFragment_ViewBinding(ReleaseManageFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseManageFragment target = this.target;
    // Guards against a second unbind, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}
