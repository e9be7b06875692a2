/*
 * Connects PublishCluesActivity's fields to the layout views and routes clicks on the category
 * field, the cover, the publish button and the content mask to onViewClicked. unbind clears the
 * fields and detaches those click listeners.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class PublishCluesActivity_ViewBinding implements Unbinder {
  private PublishCluesActivity activity;

  /**
   * Each clickable view is kept in a field so that unbind can remove its listener.
   */
  private View viewClassify;

  private View viewCover;

  private View viewWebMask;

  private View viewPublish;

  @UiThread
  public PublishCluesActivity_ViewBinding(PublishCluesActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PublishCluesActivity_ViewBinding(final PublishCluesActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    activity.rv_pickFile = Utils.findRequiredViewAsType(source, R.id.rv_pickFile, "field 'rv_pickFile'", RecyclerView.class);
    // The description string appears in the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_classify, "field 'tvClassify' and method 'onViewClicked'");
    activity.tvClassify = Utils.castView(view, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    viewClassify = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous click
    // has been handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'onViewClicked'");
    activity.iv_cover = Utils.castView(view, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    activity.etContactUserName = Utils.findRequiredViewAsType(source, R.id.et_contact_user_name, "field 'etContactUserName'", EditText.class);
    activity.etContactUserPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_user_phone, "field 'etContactUserPhone'", EditText.class);
    activity.etContactUserAddress = Utils.findRequiredViewAsType(source, R.id.et_contact_user_address, "field 'etContactUserAddress'", EditText.class);
    activity.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    // The publish button and the content mask are bound only for clicks; the activity has no field
    // for either one.
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_mask, "method 'onViewClicked'");
    viewWebMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishCluesActivity activity = this.activity;
    // A second unbind call throws, because activity is already null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.rv_pickFile = null;
    activity.tvClassify = null;
    activity.iv_cover = null;
    activity.etTitle = null;
    activity.etContactUserName = null;
    activity.etContactUserPhone = null;
    activity.etContactUserAddress = null;
    activity.web_content = null;

    // Removing the listeners means these views no longer point back to the activity through their
    // click handlers.
    viewClassify.setOnClickListener(null);
    viewClassify = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewWebMask.setOnClickListener(null);
    viewWebMask = null;
  }
}
