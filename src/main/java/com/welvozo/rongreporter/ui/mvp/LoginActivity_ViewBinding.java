/*
 * Wires LoginActivity to its layout. It looks up the account and password fields and attaches a
 * debounced click listener to the back, login and option views, each forwarding the clicked view
 * to onViewClicked. unbind reverses this and may be called only once.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewIvBack;

  private View viewBtnLogin;

  private View viewTvOption;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no source view given, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or has another type, rather
    // than leaving a null field.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The view is kept in a field so unbind can remove its listener later.
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onViewClicked'");
    viewTvOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etPwd = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvOption.setOnClickListener(null);
    viewTvOption = null;
  }
}
