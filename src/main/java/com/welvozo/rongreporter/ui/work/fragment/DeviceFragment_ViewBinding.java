/*
 * Connects DeviceFragment to its layout by looking up the list, the refresh view, the category
 * label and the four header rows by id. The constructor writes each one into the fragment's
 * matching field, and unbind sets all of those fields back to null.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  @UiThread
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type, and the quoted
    // field name appears in that error. The header rows must therefore exist in the layout, even
    // though initView hides all but one of them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.llType1_2 = Utils.findRequiredViewAsType(source, R.id.ll_type_1_2, "field 'llType1_2'", LinearLayout.class);
    target.llType3 = Utils.findRequiredViewAsType(source, R.id.ll_type_3, "field 'llType3'", LinearLayout.class);
    target.llType4 = Utils.findRequiredViewAsType(source, R.id.ll_type_4, "field 'llType4'", LinearLayout.class);
    target.llType5 = Utils.findRequiredViewAsType(source, R.id.ll_type_5, "field 'llType5'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means this object no longer holds the fragment. The fragment's view
    // fields are then nulled so they stop referring to the old layout.
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.tv_type = null;
    target.llType1_2 = null;
    target.llType3 = null;
    target.llType4 = null;
    target.llType5 = null;
  }
}
