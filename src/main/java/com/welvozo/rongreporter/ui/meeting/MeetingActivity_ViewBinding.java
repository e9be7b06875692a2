/*
 * Binds MeetingActivity's four view fields to their views, looked up by id under either the
 * activity's decor view or a given root, and clears them again on unbind. ButterKnife's required
 * lookups fail when a view is missing or has another type.
 */
package com.welvozo.rongreporter.ui.meeting;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class MeetingActivity_ViewBinding implements Unbinder {
  private MeetingActivity target;

  @UiThread
  public MeetingActivity_ViewBinding(MeetingActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetingActivity_ViewBinding(MeetingActivity target, View source) {
    this.target = target;

    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingActivity target = this.target;
    // unbind can run only once: target is nulled below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_add = null;
    target.iv_back = null;
    target.recyclerView = null;
    target.refresh = null;
  }
}
