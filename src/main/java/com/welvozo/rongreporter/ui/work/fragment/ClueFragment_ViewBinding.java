/*
 * Connects ClueFragment to its layout by looking up the search bar, the list and the refresh view
 * by id and writing them into the fragment's fields. It then releases them again in unbind.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class ClueFragment_ViewBinding implements Unbinder {
  private ClueFragment target;

  @UiThread
  public ClueFragment_ViewBinding(ClueFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type, and the quoted
    // field name appears in that error.
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means this object no longer holds the fragment, even while the fields
    // are being nulled.
    this.target = null;

    target.ll_search = null;
    target.recyclerView = null;
    target.refresh = null;
  }
}
