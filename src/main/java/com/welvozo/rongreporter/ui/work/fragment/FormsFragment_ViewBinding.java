/*
 * Connects FormsFragment's list, refresh, search box and status button fields to the views with
 * matching ids inside the given root view, and sets all four back to null on unbind. Each lookup
 * throws if its view is missing or has a different type, so the fragment_clue layout must provide
 * every one of them before FormsFragment's initView and initListener use them.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.yingcheng.R;

public class FormsFragment_ViewBinding implements Unbinder {
  private FormsFragment target;

  @UiThread
  public FormsFragment_ViewBinding(FormsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.btn_status = Utils.findRequiredViewAsType(source, R.id.btn_status, "field 'btn_status'", QMUIRoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormsFragment target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.et_search = null;
    target.btn_status = null;
  }
}
