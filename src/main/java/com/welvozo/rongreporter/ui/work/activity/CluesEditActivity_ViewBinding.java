/*
 * Binds the clue edit form's views into the activity's fields and routes taps on classify, cover,
 * publish and the content mask to one handler, onViewClicked. The constructor must run before the
 * activity touches those fields. unbind clears the fields and detaches every listener, and it may
 * run only once.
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

import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.yingcheng.R;

/**
 * Binds the clue edit form (the publish form's layout) and sends the clicks of classify, cover,
 * submit and the content mask to onViewClicked.
 */
public class CluesEditActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind; a null value here is how a second unbind is detected.
   */
  private CluesEditActivity target;
  /**
   * The four tappable views have no fields on the activity, so they are kept here for unbind to
   * clear their listeners.
   */
  private View[] clickViews;

  @UiThread
  public CluesEditActivity_ViewBinding(CluesEditActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CluesEditActivity_ViewBinding(final CluesEditActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolbar.class);
    target.rv_pickFile = Utils.findRequiredViewAsType(source, R.id.rv_pickFile, "field 'rv_pickFile'", RecyclerView.class);
    target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContactUserName = Utils.findRequiredViewAsType(source, R.id.et_contact_user_name, "field 'etContactUserName'", EditText.class);
    target.etContactUserPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_user_phone, "field 'etContactUserPhone'", EditText.class);
    target.etContactUserAddress = Utils.findRequiredViewAsType(source, R.id.et_contact_user_address, "field 'etContactUserAddress'", EditText.class);
    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    // The order of these ids only decides their slot in clickViews. onViewClicked tells the four
    // views apart by the view it is given.
    int[] ids = {R.id.tv_classify, R.id.iv_cover, R.id.tv_publish, R.id.web_mask};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // DebouncingOnClickListener collapses rapid repeat taps, so a double tap on publish reaches
      // onViewClicked once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    CluesEditActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_pickFile = null;
    target.tvClassify = null;
    target.ivCover = null;
    target.etTitle = null;
    target.etContactUserName = null;
    target.etContactUserPhone = null;
    target.etContactUserAddress = null;
    target.web_content = null;
    // Detaching the listeners stops the views from calling back into the activity once it has been
    // let go.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
