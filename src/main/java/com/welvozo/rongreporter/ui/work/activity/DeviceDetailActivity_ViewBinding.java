/*
 * Binds DeviceDetailActivity's view fields to views found under a root view, and routes clicks on
 * two of them to the activity's onViewClicked. The constructor looks up every field in one pass.
 * An id missing from the layout, or a view of the wrong widget type, makes construction throw
 * before the activity can use a half-filled set. The fields come in sets suffixed 1_2, 3, 4 and 5,
 * matching the four ll_type containers, and all sets are bound together whichever one is on
 * screen. unbind reverses this work and may run only once per binding.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.yingcheng.R;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private DeviceDetailActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still detach the listener after
   * btn_apply_damage_1 on the target has been cleared.
   */
  private View applyDamageView;

  /**
   * Plays the same role as applyDamageView, for the tv_save view.
   */
  private View saveView;

  /**
   * Uses the window's decor view as the search root, so every bound id must exist somewhere in the
   * activity's whole view hierarchy.
   */
  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id. The target fields are written in the order below, and
   * the first lookup that fails throws, leaving later fields unset.
   */
  @UiThread
  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    // Reused for the two clickable views, each of which needs both a typed field and a raw View to
    // hold the listener.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a LinearLayout; the
    // quoted text only feeds the error message.
    target.llType1_2 = Utils.findRequiredViewAsType(source, R.id.ll_type_1_2, "field 'llType1_2'", LinearLayout.class);
    target.llType3 = Utils.findRequiredViewAsType(source, R.id.ll_type_3, "field 'llType3'", LinearLayout.class);
    target.llType4 = Utils.findRequiredViewAsType(source, R.id.ll_type_4, "field 'llType4'", LinearLayout.class);
    target.llType5 = Utils.findRequiredViewAsType(source, R.id.ll_type_5, "field 'llType5'", LinearLayout.class);
    target.tvDeviceType1_2 = Utils.findRequiredViewAsType(source, R.id.tv_device_type_1_2, "field 'tvDeviceType1_2'", TextView.class);
    // The view is fetched untyped first, so the same object can be cast into the field and also be
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btn_apply_damage_1, "field 'btn_apply_damage_1' and method 'onViewClicked'");
    target.btn_apply_damage_1 = Utils.castView(view, R.id.btn_apply_damage_1, "field 'btn_apply_damage_1'", QMUIRoundButton.class);
    applyDamageView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap on the apply button calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view through, so one handler serves both this button and tv_save.
        target.onViewClicked(v);
      }
    });
    target.tvDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tvDeviceNum'", TextView.class);
    target.tvDeviceLend = Utils.findRequiredViewAsType(source, R.id.tv_device_lend, "field 'tvDeviceLend'", TextView.class);
    target.tvDeviceDamage = Utils.findRequiredViewAsType(source, R.id.tv_device_damage, "field 'tvDeviceDamage'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    // The 1_2 set holds an editable description field and a location field; sets 3, 4 and 5 each
    // repeat that pair with their own ids.
    target.et_device_desc1_2 = Utils.findRequiredViewAsType(source, R.id.et_device_desc1_2, "field 'et_device_desc1_2'", EditText.class);
    target.et_location1_2 = Utils.findRequiredViewAsType(source, R.id.et_location1_2, "field 'et_location1_2'", EditText.class);
    // The only ImageView bound here.
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrCode, "field 'ivQrCode'", ImageView.class);
    target.tvDeviceType3 = Utils.findRequiredViewAsType(source, R.id.tv_device_type_3, "field 'tvDeviceType3'", TextView.class);
    target.tvDeviceNum3 = Utils.findRequiredViewAsType(source, R.id.tv_device_num_3, "field 'tvDeviceNum3'", TextView.class);
    target.tvAuditStatus3 = Utils.findRequiredViewAsType(source, R.id.tv_audit_status_3, "field 'tvAuditStatus3'", TextView.class);
    target.tvCreatorName3 = Utils.findRequiredViewAsType(source, R.id.tv_creator_name_3, "field 'tvCreatorName3'", TextView.class);
    target.tvCreateTime3 = Utils.findRequiredViewAsType(source, R.id.tv_create_time_3, "field 'tvCreateTime3'", TextView.class);
    target.et_device_desc_3 = Utils.findRequiredViewAsType(source, R.id.et_device_desc_3, "field 'et_device_desc_3'", EditText.class);
    target.et_location_3 = Utils.findRequiredViewAsType(source, R.id.et_location_3, "field 'et_location_3'", EditText.class);
    target.tvDeviceType4 = Utils.findRequiredViewAsType(source, R.id.tv_device_type_4, "field 'tvDeviceType4'", TextView.class);
    target.tvDeviceNum4 = Utils.findRequiredViewAsType(source, R.id.tv_device_num_4, "field 'tvDeviceNum4'", TextView.class);
    target.tvAuditStatus4 = Utils.findRequiredViewAsType(source, R.id.tv_audit_status_4, "field 'tvAuditStatus4'", TextView.class);
    target.tvReturnStatus4 = Utils.findRequiredViewAsType(source, R.id.tv_return_status_4, "field 'tvReturnStatus4'", TextView.class);
    target.tvCreatorName4 = Utils.findRequiredViewAsType(source, R.id.tv_creator_name_4, "field 'tvCreatorName4'", TextView.class);
    target.tvCreateTime4 = Utils.findRequiredViewAsType(source, R.id.tv_create_time_4, "field 'tvCreateTime4'", TextView.class);
    target.et_device_desc_4 = Utils.findRequiredViewAsType(source, R.id.et_device_desc_4, "field 'et_device_desc_4'", EditText.class);
    target.et_location_4 = Utils.findRequiredViewAsType(source, R.id.et_location_4, "field 'et_location_4'", EditText.class);
    target.tvDeviceType5 = Utils.findRequiredViewAsType(source, R.id.tv_device_type_5, "field 'tvDeviceType5'", TextView.class);
    target.tvDeviceNum5 = Utils.findRequiredViewAsType(source, R.id.tv_device_num_5, "field 'tvDeviceNum5'", TextView.class);
    target.tvAuditStatus5 = Utils.findRequiredViewAsType(source, R.id.tv_audit_status_5, "field 'tvAuditStatus5'", TextView.class);
    target.tvReturnStatus5 = Utils.findRequiredViewAsType(source, R.id.tv_return_status_5, "field 'tvReturnStatus5'", TextView.class);
    target.tvReturnTime5 = Utils.findRequiredViewAsType(source, R.id.tv_return_time_5, "field 'tvReturnTime5'", TextView.class);
    target.tvLendTime5 = Utils.findRequiredViewAsType(source, R.id.tv_lend_time_5, "field 'tvLendTime5'", TextView.class);
    target.et_device_desc_5 = Utils.findRequiredViewAsType(source, R.id.et_device_desc_5, "field 'et_device_desc_5'", EditText.class);
    target.et_location_5 = Utils.findRequiredViewAsType(source, R.id.et_location_5, "field 'et_location_5'", EditText.class);
    // Bound last; like the apply button, it gets a listener as well as a field.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Marked CallSuper, so an overriding binding must still run this clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every reference set in the constructor so the views can be collected along with the
    // activity.
    target.llType1_2 = null;
    target.llType3 = null;
    target.llType4 = null;
    target.llType5 = null;
    target.tvDeviceType1_2 = null;
    target.btn_apply_damage_1 = null;
    target.tvDeviceNum = null;
    target.tvDeviceLend = null;
    target.tvDeviceDamage = null;
    target.tvUserName = null;
    target.tvCreateTime = null;
    target.et_device_desc1_2 = null;
    target.et_location1_2 = null;
    target.ivQrCode = null;
    target.tvDeviceType3 = null;
    target.tvDeviceNum3 = null;
    target.tvAuditStatus3 = null;
    target.tvCreatorName3 = null;
    target.tvCreateTime3 = null;
    target.et_device_desc_3 = null;
    target.et_location_3 = null;
    target.tvDeviceType4 = null;
    target.tvDeviceNum4 = null;
    target.tvAuditStatus4 = null;
    target.tvReturnStatus4 = null;
    target.tvCreatorName4 = null;
    target.tvCreateTime4 = null;
    target.et_device_desc_4 = null;
    target.et_location_4 = null;
    target.tvDeviceType5 = null;
    target.tvDeviceNum5 = null;
    target.tvAuditStatus5 = null;
    target.tvReturnStatus5 = null;
    target.tvReturnTime5 = null;
    target.tvLendTime5 = null;
    target.et_device_desc_5 = null;
    target.et_location_5 = null;
    target.tv_save = null;

    // The listeners are removed through the binding's own references, because the target's fields
    // for these views were nulled just above.
    applyDamageView.setOnClickListener(null);
    applyDamageView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
