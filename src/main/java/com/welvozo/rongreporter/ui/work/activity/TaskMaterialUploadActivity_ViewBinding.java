/*
 * Connects TaskMaterialUploadActivity to its layout. The required RecyclerView is found and stored
 * in rv_pickFile, and taps on tv_save reach onViewClicked through a debouncing listener. unbind
 * reverses both steps and can succeed only once.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class TaskMaterialUploadActivity_ViewBinding implements Unbinder {
  private TaskMaterialUploadActivity target;

  private View viewSave;

  @UiThread
  public TaskMaterialUploadActivity_ViewBinding(TaskMaterialUploadActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskMaterialUploadActivity_ViewBinding(final TaskMaterialUploadActivity target,
      View source) {
    this.target = target;

    View view;
    target.rv_pickFile = Utils.findRequiredViewAsType(source, R.id.rv_pickFile, "field 'rv_pickFile'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    viewSave = view;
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
    TaskMaterialUploadActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_pickFile = null;

    // The listener is removed before the reference is dropped, so later taps no longer call into
    // the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
