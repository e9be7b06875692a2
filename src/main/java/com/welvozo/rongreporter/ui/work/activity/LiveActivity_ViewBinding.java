/*
 * Butter Knife binding for LiveActivity that finds the RecyclerView and SwipeRefreshLayout by id
 * and clears them in unbind. The one-argument form uses the decor view. A second unbind throws
 * because target is already null.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class LiveActivity_ViewBinding implements Unbinder
{
  private LiveActivity target;
  
  @UiThread
  public LiveActivity_ViewBinding(LiveActivity activity)
  {
    this(activity, activity.getWindow().getDecorView());
  }
  
  @UiThread
  public LiveActivity_ViewBinding(LiveActivity activity, View view)
  {
    this.target = activity;
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Binding throws if refresh is missing or is not a SwipeRefreshLayout, so qryLiveSuccess can
    // use it without checks.
    activity.refresh = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    LiveActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    activity.recyclerView = null;
    activity.refresh = null;
  }
}
