/*
 * Binds ManuscriptDetailActivity's annotated fields to views from its layout and wires its confirm
 * click handler. The constructor finds each view by id under a root view, checks its type and
 * stores it in the activity's field. It also attaches a debouncing click listener to tv_confirm
 * that calls onViewClicked. unbind clears those fields and the listener, and it can run only once
 * per binding.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class ManuscriptDetailActivity_ViewBinding implements Unbinder {
  private ManuscriptDetailActivity target;

  private View confirmView;

  /**
   * Searches from the window's decor view, so the layout must already be set or the required
   * lookups fail.
   */
  @UiThread
  public ManuscriptDetailActivity_ViewBinding(ManuscriptDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManuscriptDetailActivity_ViewBinding(final ManuscriptDetailActivity target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    View view;
    // The error text names both the field and the click method, since this one view serves both.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    // Kept so that unbind can remove the click listener.
    confirmView = view;
    // Debouncing drops rapid repeat clicks, so a quick double tap submits the review only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvPlayColomn = Utils.findRequiredViewAsType(source, R.id.tv_play_colomn, "field 'tvPlayColomn'", TextView.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.tvPlayTalkTime = Utils.findRequiredViewAsType(source, R.id.tv_play_talk_time, "field 'tvPlayTalkTime'", TextView.class);
    target.tvTalkSpeed = Utils.findRequiredViewAsType(source, R.id.tv_talk_speed, "field 'tvTalkSpeed'", TextView.class);
    target.tvParticipant = Utils.findRequiredViewAsType(source, R.id.tv_participant, "field 'tvParticipant'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManuscriptDetailActivity target = this.target;
    // A second unbind call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tv_name = null;
    target.web_content = null;
    target.tv_confirm = null;
    target.tv_department = null;
    target.tvClassify = null;
    target.recyclerView = null;
    target.tvPlayColomn = null;
    target.tvPlayTime = null;
    target.tvPlayTalkTime = null;
    target.tvTalkSpeed = null;
    target.tvParticipant = null;

    // Removing the listener stops the button from holding a reference back to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
