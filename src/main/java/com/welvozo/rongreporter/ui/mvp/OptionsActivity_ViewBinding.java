/*
 * Binds OptionsActivity's two host fields and gives the confirm button a debounced click listener
 * that calls onViewClicked with no arguments. unbind clears the fields, removes that listener and
 * throws if called a second time.
 */
package com.welvozo.rongreporter.ui.mvp;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class OptionsActivity_ViewBinding implements Unbinder {
  private OptionsActivity target;

  private View viewBtnConfirm;

  @UiThread
  public OptionsActivity_ViewBinding(OptionsActivity target) {
    // Lookups default to the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionsActivity_ViewBinding(final OptionsActivity target, View source) {
    this.target = target;

    View view;
    target.etUrl = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'etUrl'", EditText.class);
    target.etFileUrl = Utils.findRequiredViewAsType(source, R.id.et_fileUrl, "field 'etFileUrl'", EditText.class);
    // The confirm view is kept so unbind can detach its listener; a missing id fails here at bind
    // time.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is dropped because the target method takes no parameter.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUrl = null;
    target.etFileUrl = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
