/*
 * Finds FixInfoActivity's input field and confirm button by id and assigns them to the activity's
 * fields; unbind clears them again. The one-argument constructor searches the activity's whole
 * window.
 */
package com.welvozo.rongreporter.ui.mine;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.yingcheng.R;

public class FixInfoActivity_ViewBinding implements Unbinder {
  private FixInfoActivity target;

  @UiThread
  public FixInfoActivity_ViewBinding(FixInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixInfoActivity_ViewBinding(FixInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch fails here at bind time.
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", QMUIRoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixInfoActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.tv_confirm = null;
  }
}
