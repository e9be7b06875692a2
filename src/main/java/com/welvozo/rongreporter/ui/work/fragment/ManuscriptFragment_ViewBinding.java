/*
 * Binds ManuscriptFragment's four view fields by looking up their ids in the given root view, and
 * nulls them again on unbind. A lookup throws if an id is missing or the view has another type.
 * The quoted text names the field in that error.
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

public class ManuscriptFragment_ViewBinding implements Unbinder {
  private ManuscriptFragment target;

  @UiThread
  public ManuscriptFragment_ViewBinding(ManuscriptFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.btn_status = Utils.findRequiredViewAsType(source, R.id.btn_status, "field 'btn_status'", QMUIRoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManuscriptFragment target = this.target;
    // A second unbind hits this check, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.et_search = null;
    target.btn_status = null;
  }
}
