/*
 * Binds FormsActivity's title, pager and tab strip, and wires the back and add views to
 * onViewClicked. Any missing id or wrong view type throws during construction. unbind clears the
 * three fields and both listeners, and may run only once.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import io.rong.imkit.R;

public class FormsActivity_ViewBinding implements Unbinder {
  private FormsActivity target;

  private View backView;

  private View addView;

  @UiThread
  public FormsActivity_ViewBinding(FormsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormsActivity_ViewBinding(final FormsActivity target, View source) {
    this.target = target;

    View view;
    // Here R is the imported io.rong.imkit class and is used only for tv_title; the other ids are
    // written with the app's full R name.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.view_pager = Utils.findRequiredViewAsType(source, com.welvozo.rongreporter.yingcheng.R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, com.welvozo.rongreporter.yingcheng.R.id.tab, "field 'tab'", TabLayout.class);
    // Back and add are not stored on the activity. Only the binding keeps them, in backView and
    // addView, so it can detach their listeners in unbind.
    view = Utils.findRequiredView(source, com.welvozo.rongreporter.yingcheng.R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // Debounced, which helps keep a quick double tap on add from opening two publish screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.welvozo.rongreporter.yingcheng.R.id.iv_add, "method 'onViewClicked'");
    addView = view;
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
    FormsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.view_pager = null;
    target.tab = null;

    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
