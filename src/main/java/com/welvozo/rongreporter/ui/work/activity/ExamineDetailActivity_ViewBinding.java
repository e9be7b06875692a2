/*
 * Fills ExamineDetailActivity's seven view fields from a root view and makes the pass and reject
 * views call onViewClicked. Lookups throw on a missing id or a wrong view type, so the layout must
 * contain all seven. unbind clears the fields, detaches both listeners and may be called only
 * once.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class ExamineDetailActivity_ViewBinding implements Unbinder {
  private ExamineDetailActivity target;

  /**
   * Kept so that unbind can remove the listener after tvPass on the activity has been cleared;
   * refuseView does the same for tvRefuse.
   */
  private View passView;

  private View refuseView;

  @UiThread
  public ExamineDetailActivity_ViewBinding(ExamineDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamineDetailActivity_ViewBinding(final ExamineDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // Fetched as a plain View first, so the same object is cast into tvPass and also given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_pass, "field 'tvPass' and method 'onViewClicked'");
    target.tvPass = Utils.castView(view, R.id.tv_pass, "field 'tvPass'", TextView.class);
    passView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // which keeps a double tap from sending the audit request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse' and method 'onViewClicked'");
    target.tvRefuse = Utils.castView(view, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et_suggestion = Utils.findRequiredViewAsType(source, R.id.et_suggestion, "field 'et_suggestion'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamineDetailActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tv_status = null;
    target.tv_userName = null;
    target.tvDate = null;
    target.tvPass = null;
    target.tvRefuse = null;
    target.et_suggestion = null;

    // The listeners are detached through the binding's own references, since the activity's tvPass
    // and tvRefuse were cleared just above.
    passView.setOnClickListener(null);
    passView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
  }
}
