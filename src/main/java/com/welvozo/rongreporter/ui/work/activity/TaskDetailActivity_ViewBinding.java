/*
 * Binds TaskDetailActivity's views by id, using ButterKnife's helpers, and connects its five
 * action buttons to onViewClicked; unbind undoes both. The one-argument constructor searches the
 * whole window by using its decor view as the root. Each lookup is a required lookup, and the
 * quoted description names the field, or the field and method, for the error raised when the id is
 * missing or the type does not match. The button views are also kept in their own fields, so
 * unbind can detach their listeners after the activity's fields are cleared.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class TaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private TaskDetailActivity target;

  /**
   * Raw button views kept only so unbind can remove the click listeners set in the constructor.
   */
  private View myTaskSingleBtnView;

  private View applyTransferSendView;

  private View materialUploadView;

  private View completeTaskView;

  private View mySendSingleBtnView;

  @UiThread
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDetailActivity_ViewBinding(final TaskDetailActivity target, View source) {
    this.target = target;

    View view;
    // Finds the id under source and casts it to the given class; the fields are assigned in place
    // on the activity.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    target.tvContactUserName = Utils.findRequiredViewAsType(source, R.id.tv_contact_user_name, "field 'tvContactUserName'", TextView.class);
    target.tvContactUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_user_phone, "field 'tvContactUserPhone'", TextView.class);
    target.tvContactUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_contact_user_address, "field 'tvContactUserAddress'", TextView.class);
    target.tv_task_status = Utils.findRequiredViewAsType(source, R.id.tv_task_status, "field 'tv_task_status'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rv_turnToLog = Utils.findRequiredViewAsType(source, R.id.rv_turnToLog, "field 'rv_turnToLog'", RecyclerView.class);
    target.rv_material = Utils.findRequiredViewAsType(source, R.id.rv_material, "field 'rv_material'", RecyclerView.class);
    // Clickable views take three steps: find the view, cast it into the field, and keep the raw
    // view for unbind before attaching the listener.
    view = Utils.findRequiredView(source, R.id.tv_myTask_singleBtn, "field 'tv_myTask_singleBtn' and method 'onViewClicked'");
    target.tv_myTask_singleBtn = Utils.castView(view, R.id.tv_myTask_singleBtn, "field 'tv_myTask_singleBtn'", TextView.class);
    myTaskSingleBtnView = view;
    // DebouncingOnClickListener lets a click through only when another debounced click was not
    // just handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_applyTransferSend, "field 'tv_applyTransferSend' and method 'onViewClicked'");
    target.tv_applyTransferSend = Utils.castView(view, R.id.tv_applyTransferSend, "field 'tv_applyTransferSend'", TextView.class);
    applyTransferSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_materialUpload, "field 'tv_materialUpload' and method 'onViewClicked'");
    target.tv_materialUpload = Utils.castView(view, R.id.tv_materialUpload, "field 'tv_materialUpload'", TextView.class);
    materialUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_completeTask, "field 'tv_completeTask' and method 'onViewClicked'");
    target.tv_completeTask = Utils.castView(view, R.id.tv_completeTask, "field 'tv_completeTask'", TextView.class);
    completeTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mySend_singleBtn, "field 'tv_mySend_singleBtn' and method 'onViewClicked'");
    target.tv_mySend_singleBtn = Utils.castView(view, R.id.tv_mySend_singleBtn, "field 'tv_mySend_singleBtn'", TextView.class);
    mySendSingleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The button row is only looked up, since onViewClicked has no case for it.
    target.ll_mytask_multi_btn = Utils.findRequiredViewAsType(source, R.id.ll_mytask_multi_btn, "field 'll_mytask_multi_btn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a second unbind fails at
    // this check instead of clearing twice.
    TaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.ivCover = null;
    target.tv_name = null;
    target.web_content = null;
    target.tvClassify = null;
    target.tvContactUserName = null;
    target.tvContactUserPhone = null;
    target.tvContactUserAddress = null;
    target.tv_task_status = null;
    target.recyclerView = null;
    target.rv_turnToLog = null;
    target.rv_material = null;
    target.tv_myTask_singleBtn = null;
    target.tv_applyTransferSend = null;
    target.tv_materialUpload = null;
    target.tv_completeTask = null;
    target.tv_mySend_singleBtn = null;
    target.ll_mytask_multi_btn = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity through target.
    myTaskSingleBtnView.setOnClickListener(null);
    myTaskSingleBtnView = null;
    applyTransferSendView.setOnClickListener(null);
    applyTransferSendView = null;
    materialUploadView.setOnClickListener(null);
    materialUploadView = null;
    completeTaskView.setOnClickListener(null);
    completeTaskView = null;
    mySendSingleBtnView.setOnClickListener(null);
    mySendSingleBtnView = null;
  }
}
