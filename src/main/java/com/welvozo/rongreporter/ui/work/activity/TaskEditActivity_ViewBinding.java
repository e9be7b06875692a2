/*
 * Binds the activity's views by id and routes taps on the classify text, cover image, live address
 * field, publish button and web mask to onViewClicked, through debounced listeners. Lookups fail
 * with an exception naming the field when a view is missing or of the wrong type, so the layout
 * must already be set when this is constructed. The clickable views are kept in fields so unbind
 * can detach their listeners, and unbind nulls every bound field on the activity; it may run only
 * once.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.yingcheng.R;

public class TaskEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is how a second unbind is detected.
   */
  private TaskEditActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners.
   */
  private View viewClassify;

  private View viewCover;

  private View viewLiveAddress;

  private View viewPublish;

  private View viewWebMask;

  @UiThread
  public TaskEditActivity_ViewBinding(TaskEditActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskEditActivity_ViewBinding(final TaskEditActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is absent or the view is not of the given class; the
    // quoted text names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolbar.class);
    target.rv_pickFile = Utils.findRequiredViewAsType(source, R.id.rv_pickFile, "field 'rv_pickFile'", RecyclerView.class);
    // Views that also take clicks are found once with findRequiredView and then cast, so the same
    // instance gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_classify, "field 'tvClassify' and method 'onViewClicked'");
    target.tvClassify = Utils.castView(view, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    viewClassify = view;
    // Rapid repeated taps are collapsed by the debouncing base class before reaching
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'onViewClicked'");
    target.iv_cover = Utils.castView(view, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    target.etContactUserName = Utils.findRequiredViewAsType(source, R.id.et_contact_user_name, "field 'etContactUserName'", EditText.class);
    target.etContactUserPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_user_phone, "field 'etContactUserPhone'", EditText.class);
    target.etContactUserAddress = Utils.findRequiredViewAsType(source, R.id.et_contact_user_address, "field 'etContactUserAddress'", EditText.class);
    target.cbLive = Utils.findRequiredViewAsType(source, R.id.cb_live, "field 'cbLive'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.et_live_address, "field 'etLiveAddress' and method 'onViewClicked'");
    target.etLiveAddress = Utils.castView(view, R.id.et_live_address, "field 'etLiveAddress'", EditText.class);
    viewLiveAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ll_department = Utils.findRequiredViewAsType(source, R.id.ll_department, "field 'll_department'", LinearLayout.class);
    target.ll_selectman = Utils.findRequiredViewAsType(source, R.id.ll_selectman, "field 'll_selectman'", LinearLayout.class);
    // This id comes from another library's R class and must match the id on the activity's
    // scrollView field.
    target.scrollView = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The publish button and web mask have no field on the activity; they are bound only for
    // clicks.
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_mask, "method 'onViewClicked'");
    viewWebMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskEditActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.toolbar = null;
    target.rv_pickFile = null;
    target.tvClassify = null;
    target.iv_cover = null;
    target.etTitle = null;
    target.web_content = null;
    target.etContactUserName = null;
    target.etContactUserPhone = null;
    target.etContactUserAddress = null;
    target.cbLive = null;
    target.etLiveAddress = null;
    target.ll_department = null;
    target.ll_selectman = null;
    target.scrollView = null;

    // Each listener holds the activity, so the listeners are removed before the view references
    // are dropped.
    viewClassify.setOnClickListener(null);
    viewClassify = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewLiveAddress.setOnClickListener(null);
    viewLiveAddress = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewWebMask.setOnClickListener(null);
    viewWebMask = null;
  }
}
