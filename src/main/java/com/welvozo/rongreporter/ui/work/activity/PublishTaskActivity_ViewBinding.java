/*
 * Connects PublishTaskActivity's layout to its fields and click handling. The constructor looks up
 * each view by id, assigns the typed field, and routes clicks on seven views to onViewClicked.
 * unbind reverses this by nulling the fields and removing the listeners, and it can run only once
 * per binding.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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

public class PublishTaskActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private PublishTaskActivity target;

  /**
   * Every view that gets a listener is kept, including the two that have no field, so unbind can
   * remove the listeners later.
   */
  private View viewWebMask;

  private View viewIvCover;

  private View viewTvPublish;

  private View viewEtLiveAddress;

  private View viewTvSelectMan;

  private View viewTvDepartment;

  private View viewTvClassify;

  @UiThread
  public PublishTaskActivity_ViewBinding(PublishTaskActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskActivity_ViewBinding(final PublishTaskActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is missing or the view
    // has another type, instead of leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolbar.class);
    // The scroll view is looked up by an id taken from another library's R class.
    target.scrollView = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.rv_pickFile = Utils.findRequiredViewAsType(source, R.id.rv_pickFile, "field 'rv_pickFile'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_classify, "field 'tvClassify' and method 'onViewClicked'");
    target.tvClassify = Utils.castView(view, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    viewTvClassify = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
    // double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'onViewClicked'");
    target.iv_cover = Utils.castView(view, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    viewIvCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onViewClicked'");
    target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    viewTvDepartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_man, "field 'tvSelectMan' and method 'onViewClicked'");
    target.tvSelectMan = Utils.castView(view, R.id.tv_select_man, "field 'tvSelectMan'", TextView.class);
    viewTvSelectMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etContactUserName = Utils.findRequiredViewAsType(source, R.id.et_contact_user_name, "field 'etContactUserName'", EditText.class);
    target.etContactUserPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_user_phone, "field 'etContactUserPhone'", EditText.class);
    target.etContactUserAddress = Utils.findRequiredViewAsType(source, R.id.et_contact_user_address, "field 'etContactUserAddress'", EditText.class);
    target.cbLive = Utils.findRequiredViewAsType(source, R.id.cb_live, "field 'cbLive'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.et_live_address, "field 'etLiveAddress' and method 'onViewClicked'");
    target.etLiveAddress = Utils.castView(view, R.id.et_live_address, "field 'etLiveAddress'", EditText.class);
    viewEtLiveAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Publish and web_mask have no field in the activity; only their click route is bound.
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    viewTvPublish = view;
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
    PublishTaskActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity stops referencing its views.
    target.toolbar = null;
    target.scrollView = null;
    target.rv_pickFile = null;
    target.tvClassify = null;
    target.iv_cover = null;
    target.etTitle = null;
    target.web_content = null;
    target.tvDepartment = null;
    target.tvSelectMan = null;
    target.etContactUserName = null;
    target.etContactUserPhone = null;
    target.etContactUserAddress = null;
    target.cbLive = null;
    target.etLiveAddress = null;

    // Listeners are removed so the views no longer reach the activity through them.
    viewTvClassify.setOnClickListener(null);
    viewTvClassify = null;
    viewIvCover.setOnClickListener(null);
    viewIvCover = null;
    viewTvDepartment.setOnClickListener(null);
    viewTvDepartment = null;
    viewTvSelectMan.setOnClickListener(null);
    viewTvSelectMan = null;
    viewEtLiveAddress.setOnClickListener(null);
    viewEtLiveAddress = null;
    viewTvPublish.setOnClickListener(null);
    viewTvPublish = null;
    viewWebMask.setOnClickListener(null);
    viewWebMask = null;
  }
}
