/*
 * Connects the assign-task activity to its layout. Each annotated view is found by id under a root
 * view, cast to its field type and stored on the activity. The four clickable views each get a
 * debouncing listener that forwards to onViewClicked. Those four views are also kept here so
 * unbind can detach their listeners. unbind then nulls every view field, and calling it a second
 * time throws.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.yingcheng.R;

public class TopicAssignedTaskActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a repeated unbind is detected.
   */
  private TopicAssignedTaskActivity target;

  private View departmentClickView;
  private View selectManClickView;
  private View liveAddressClickView;
  private View publishClickView;

  @UiThread
  public TopicAssignedTaskActivity_ViewBinding(TopicAssignedTaskActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicAssignedTaskActivity_ViewBinding(TopicAssignedTaskActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolbar.class);
    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onViewClicked'");
    target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    departmentClickView = view;
    // The debouncing wrapper drops rapid repeat taps, so one quick double tap does not open two
    // pickers or send two publish requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_man, "field 'tvSelectMan' and method 'onViewClicked'");
    target.tvSelectMan = Utils.castView(view, R.id.tv_select_man, "field 'tvSelectMan'", TextView.class);
    selectManClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbLive = Utils.findRequiredViewAsType(source, R.id.cb_live, "field 'cbLive'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.et_live_address, "field 'etLiveAddress' and method 'onViewClicked'");
    target.etLiveAddress = Utils.castView(view, R.id.et_live_address, "field 'etLiveAddress'", EditText.class);
    liveAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The publish view has no field on the activity and is kept here only so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    publishClickView = view;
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
    TopicAssignedTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvDepartment = null;
    target.tvSelectMan = null;
    target.cbLive = null;
    target.etLiveAddress = null;

    // Each anonymous listener holds the target activity, so clearing the listeners drops those
    // references along with the view fields.
    departmentClickView.setOnClickListener(null);
    departmentClickView = null;
    selectManClickView.setOnClickListener(null);
    selectManClickView = null;
    liveAddressClickView.setOnClickListener(null);
    liveAddressClickView = null;
    publishClickView.setOnClickListener(null);
    publishClickView = null;
  }
}
