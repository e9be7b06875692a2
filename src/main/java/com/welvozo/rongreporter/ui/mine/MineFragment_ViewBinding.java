/*
 * Finds MineFragment's three header views by id and attaches click listeners to eight views; every
 * listener forwards to onViewClicked, which switches on the view id. Each clickable view is kept
 * in its own field so unbind can remove its listener and drop the reference. The only constructor
 * takes an explicit source view to search.
 */
package com.welvozo.rongreporter.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.welvozo.rongreporter.yingcheng.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View ivSettingView;

  private View tvTaskView;

  private View tvTopicView;

  private View tvPagesView;

  private View tvMapView;

  private View tvInfoView;

  private View btnExitView;

  private View llMyInfoView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view in turn, and its value is copied into the
    // matching field before the next lookup.
    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", QMUIRadiusImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
    // The description string names the bound method and is used in the exception message if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    ivSettingView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, which limits duplicate launches from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is declared final so the anonymous listener can call back into the fragment.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task, "method 'onViewClicked'");
    tvTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topic, "method 'onViewClicked'");
    tvTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pages, "method 'onViewClicked'");
    tvPagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_map, "method 'onViewClicked'");
    tvMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info, "method 'onViewClicked'");
    tvInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onViewClicked'");
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_info, "method 'onViewClicked'");
    llMyInfoView = view;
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
    MineFragment target = this.target;
    // target is set to null before anything else, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are set to null so it no longer holds the old view tree.
    target.ivHead = null;
    target.tvName = null;
    target.tvSub = null;

    // Each listener is removed before its view is dropped, because the anonymous listeners hold a
    // reference to the fragment.
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    tvTaskView.setOnClickListener(null);
    tvTaskView = null;
    tvTopicView.setOnClickListener(null);
    tvTopicView = null;
    tvPagesView.setOnClickListener(null);
    tvPagesView = null;
    tvMapView.setOnClickListener(null);
    tvMapView = null;
    tvInfoView.setOnClickListener(null);
    tvInfoView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    llMyInfoView.setOnClickListener(null);
    llMyInfoView = null;
  }
}
