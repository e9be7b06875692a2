/*
 * Finds MyInfoActivity's avatar and three text views by id and sends clicks on the four rows to
 * onViewClicked through debouncing listeners. The row views are kept in fields so unbind can
 * remove their listeners, and unbind may run only once.
 */
package com.welvozo.rongreporter.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.welvozo.rongreporter.yingcheng.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  private View rlHeadView;

  private View rlNicknameView;

  private View llJobView;

  private View llDepartmentView;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // With no source given, lookups search the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", QMUIRadiusImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
    rlHeadView = view;
    // Debouncing ignores a second tap while the first is still pending, which limits duplicate
    // picker or editor launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'onViewClicked'");
    rlNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_job, "method 'onViewClicked'");
    llJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_department, "method 'onViewClicked'");
    llDepartmentView = view;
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
    MyInfoActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails with IllegalStateException
    // instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvNickname = null;
    target.tvDepartment = null;
    target.tvJob = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listeners hold a reference to target.
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    llJobView.setOnClickListener(null);
    llJobView = null;
    llDepartmentView.setOnClickListener(null);
    llDepartmentView = null;
  }
}
