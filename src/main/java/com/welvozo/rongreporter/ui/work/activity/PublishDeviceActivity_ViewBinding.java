/*
 * Connects PublishDeviceActivity's views to its fields and its click handler. The constructor
 * looks up each required view under the source view, assigns the fields, and sends clicks on the
 * category and publish views through debouncing listeners to onViewClicked. unbind reverses this
 * by nulling the fields and removing the listeners, and it can run only once.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class PublishDeviceActivity_ViewBinding implements Unbinder {
  private PublishDeviceActivity target;

  private View viewTvCategory;

  private View viewTvPublish;

  @UiThread
  public PublishDeviceActivity_ViewBinding(PublishDeviceActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishDeviceActivity_ViewBinding(final PublishDeviceActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both as the tvCategory field and as a click source, so the view is also
    // kept in viewTvCategory for unbind.
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onViewClicked'");
    target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    viewTvCategory = view;
    // The debouncing listener filters rapid repeated taps, so onViewClicked does not run twice for
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'etLocation'", EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrCode, "field 'ivQrCode'", ImageView.class);
    // The publish view gets a listener only; the activity has no field for it.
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
    PublishDeviceActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
    target.etLocation = null;
    target.etDesc = null;
    target.tvCode = null;
    target.ivQrCode = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    viewTvCategory.setOnClickListener(null);
    viewTvCategory = null;
    viewTvPublish.setOnClickListener(null);
    viewTvPublish = null;
  }
}
