/*
 * Connects PublishFormsActivity's title field and classify view to its fields, and sends clicks on
 * the classify and publish views through debouncing listeners to onViewClicked. unbind clears
 * those fields and listeners, and it throws if it runs a second time.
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

public class PublishFormsActivity_ViewBinding implements Unbinder {
  private PublishFormsActivity target;

  private View viewTvClassify;

  private View viewTvPublish;

  @UiThread
  public PublishFormsActivity_ViewBinding(PublishFormsActivity target) {
    // Searches from the window's decor view, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishFormsActivity_ViewBinding(final PublishFormsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, and the message names the field.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_classify, "field 'tvClassify' and method 'onViewClicked'");
    target.tvClassify = Utils.castView(view, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    viewTvClassify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The publish view is only a click source and is kept just so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    viewTvPublish = view;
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
    PublishFormsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.tvClassify = null;

    // Detaching the listeners drops the last references from these views back to the activity.
    viewTvClassify.setOnClickListener(null);
    viewTvClassify = null;
    viewTvPublish.setOnClickListener(null);
    viewTvPublish = null;
  }
}
