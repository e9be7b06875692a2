/*
 * Connects PublishManuscriptActivity's views to its fields and its clicks to onViewClicked. The
 * constructor finds each required view by id in the source view, casts it to the field's type, and
 * attaches a DebouncingOnClickListener to five clickable views: classify, cover, department,
 * publish and the web mask. Each listener forwards the clicked view to onViewClicked. unbind
 * clears the target reference, sets every bound field to null and removes those listeners, and it
 * may be called only once.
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

public class PublishManuscriptActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private PublishManuscriptActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners; tv_publish and web_mask
   * have no field in the activity, so these are the only references to them.
   */
  private View viewClassify;

  private View viewDepartment;

  private View viewCover;

  private View viewPublish;

  private View viewWebMask;

  @UiThread
  public PublishManuscriptActivity_ViewBinding(PublishManuscriptActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishManuscriptActivity_ViewBinding(final PublishManuscriptActivity target, View source) {
    this.target = target;

    View view;
    target.rv_pickFile = Utils.findRequiredViewAsType(source, R.id.rv_pickFile, "field 'rv_pickFile'", RecyclerView.class);
    // One lookup serves both the field and the click listener, and the description names both for
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_classify, "field 'tvClassify' and method 'onViewClicked'");
    target.tvClassify = Utils.castView(view, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    viewClassify = view;
    // Debouncing drops a rapid second tap, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'onViewClicked'");
    target.iv_cover = Utils.castView(view, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onViewClicked'");
    target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    viewDepartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.et_play_colomn = Utils.findRequiredViewAsType(source, R.id.et_play_colomn, "field 'et_play_colomn'", EditText.class);
    target.et_play_time = Utils.findRequiredViewAsType(source, R.id.et_play_time, "field 'et_play_time'", EditText.class);
    target.et_play_talk_time = Utils.findRequiredViewAsType(source, R.id.et_play_talk_time, "field 'et_play_talk_time'", EditText.class);
    target.et_talk_speed = Utils.findRequiredViewAsType(source, R.id.et_talk_speed, "field 'et_talk_speed'", EditText.class);
    target.et_participant = Utils.findRequiredViewAsType(source, R.id.et_participant, "field 'et_participant'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_mask, "method 'onViewClicked'");
    viewWebMask = view;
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
    PublishManuscriptActivity target = this.target;
    // A second unbind throws an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_pickFile = null;
    target.tvClassify = null;
    target.iv_cover = null;
    target.tvDepartment = null;
    target.web_content = null;
    target.etTitle = null;
    target.et_play_colomn = null;
    target.et_play_time = null;
    target.et_play_talk_time = null;
    target.et_talk_speed = null;
    target.et_participant = null;

    // Removing the listeners stops a view that outlives the binding from sending clicks to the
    // activity.
    viewClassify.setOnClickListener(null);
    viewClassify = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewDepartment.setOnClickListener(null);
    viewDepartment = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewWebMask.setOnClickListener(null);
    viewWebMask = null;
  }
}
