/*
 * Finds SettingActivity's version text view and clear button by id, sends clear clicks to
 * onViewClicked, and undoes both in unbind.
 */
package com.welvozo.rongreporter.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View btnClearView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The search root defaults to the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tv_ver = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'tv_ver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onViewClicked'");
    btnClearView = view;
    // Debouncing keeps a fast double tap from running the clear twice.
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
    SettingActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ver = null;

    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}
