/*
 * Fills ResourceFragment's seven view fields from a root view by id, and unbind clears them and
 * the target reference. Each lookup throws if the view is missing or has another type, and the
 * quoted field name goes into that error message.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.yingcheng.R;

public class ResourceFragment_ViewBinding implements Unbinder {
  private ResourceFragment target;

  @UiThread
  public ResourceFragment_ViewBinding(ResourceFragment target, View source) {
    // The target is kept so unbind can clear the same fragment's fields later.
    this.target = target;

    target.rv_file = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rv_file'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.tv_hierarchy = Utils.findRequiredViewAsType(source, R.id.tv_hierarchy, "field 'tv_hierarchy'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.btn_status = Utils.findRequiredViewAsType(source, R.id.btn_status, "field 'btn_status'", QMUIRoundButton.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.iv_back_hierarchy = Utils.findRequiredViewAsType(source, R.id.iv_back_hierarchy, "field 'iv_back_hierarchy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views it was bound to.
    target.rv_file = null;
    target.refresh = null;
    target.tv_hierarchy = null;
    target.et_search = null;
    target.btn_status = null;
    target.iv_add = null;
    target.iv_back_hierarchy = null;
  }
}
