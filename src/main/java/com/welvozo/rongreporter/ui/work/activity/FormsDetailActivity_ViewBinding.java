/*
 * Butter Knife binding that assigns FormsDetailActivity's three @BindView fields from the layout
 * and clears them in unbind. The one-argument constructor searches the window's decor view. unbind
 * nulls the target first, so a second call finds it null and throws.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class FormsDetailActivity_ViewBinding implements Unbinder
{
  private FormsDetailActivity target;
  
  @UiThread
  public FormsDetailActivity_ViewBinding(FormsDetailActivity activity)
  {
    this(activity, activity.getWindow().getDecorView());
  }
  
  @UiThread
  public FormsDetailActivity_ViewBinding(FormsDetailActivity activity, View view)
  {
    this.target = activity;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so the
    // layout and these fields must stay in step.
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    activity.et_title = Utils.findRequiredViewAsType(view, R.id.et_title, "field 'et_title'", EditText.class);
    activity.tv_confirm = Utils.findRequiredViewAsType(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    FormsDetailActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    activity.recyclerView = null;
    activity.et_title = null;
    activity.tv_confirm = null;
  }
}
