/*
 * Butter Knife binding for ManuscriptActivity that finds the title, pager and tab views and
 * attaches debounced click listeners on the back and add icons, which forward to onViewClicked. It
 * keeps both clicked views so unbind can remove their listeners and drop them along with the
 * activity fields. The second unbind throws.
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

public class ManuscriptActivity_ViewBinding implements Unbinder {
  private ManuscriptActivity target;
  /**
   * Kept so unbind can detach the click listener from the back icon.
   */
  private View backView;
  private View addView;

  @UiThread
  public ManuscriptActivity_ViewBinding(ManuscriptActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ManuscriptActivity_ViewBinding(final ManuscriptActivity activity, View view) {
    this.target = activity;
    // tv_title is looked up through the io.rong.imkit R imported here. The other ids use the app's
    // own R, matching the activity's @BindView annotations.
    activity.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    activity.view_pager = Utils.findRequiredViewAsType(view, com.welvozo.rongreporter.yingcheng.R.id.view_pager, "field 'view_pager'", ViewPager.class);
    activity.tab = Utils.findRequiredViewAsType(view, com.welvozo.rongreporter.yingcheng.R.id.tab, "field 'tab'", TabLayout.class);
    backView = Utils.findRequiredView(view, com.welvozo.rongreporter.yingcheng.R.id.iv_back, "method \'onViewClicked\'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on back or
    // add reaches onViewClicked once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
    addView = Utils.findRequiredView(view, com.welvozo.rongreporter.yingcheng.R.id.iv_add, "method \'onViewClicked\'");
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManuscriptActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    activity.tv_title = null;
    activity.view_pager = null;
    activity.tab = null;
    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.addView.setOnClickListener(null);
    this.addView = null;
  }
}
