/*
 * Shows the details of one device and offers one action that depends on a type code. initView
 * reads the "id", "type" and "data" intent extras and reveals one of four layout sections, with
 * types 1 and 2 sharing one. initData then fills that section from the passed list row, or asks
 * DeviceDetailPresenter to load the details by id, and qryDeviceDetail_type1_2_Success fills the
 * section the same way. fillDeviceInfo and setupActionButtons both switch on the stored type
 * string, so deviceType must be set before either runs. Clicks on the save text or the damage
 * button go out through the presenter, and each success handler shows a toast and finishes the
 * activity.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.log.ImageLoader;
import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.bean.resp.DeviceDetail_type1_2_Resp;
import com.welvozo.rongreporter.bean.resp.DeviceListResp;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.work.presenter.DeviceDetailPresenter;
import com.welvozo.rongreporter.yingcheng.R;

/**
 * 设备详情
 */
public class DeviceDetailActivity extends BaseActivity<DeviceDetailActivity, DeviceDetailPresenter> {

    @BindView(R.id.iv_qrCode)
    ImageView ivQrCode;
    /**
     * The four containers below are shown one at a time, and initView makes exactly one visible
     * for types 1 to 5.
     */
    @BindView(R.id.ll_type_1_2)
    LinearLayout llType1_2;
    @BindView(R.id.ll_type_3)
    LinearLayout llType3;
    @BindView(R.id.ll_type_4)
    LinearLayout llType4;
    @BindView(R.id.ll_type_5)
    LinearLayout llType5;
    @BindView(R.id.tv_device_type_1_2)
    TextView tvDeviceType1_2;
    @BindView(R.id.et_device_desc1_2)
    EditText et_device_desc1_2;
    @BindView(R.id.et_location1_2)
    EditText et_location1_2;
    /**
     * Made visible only for type 1 when is_damage isn't "2". It opens the damage confirmation
     * dialog.
     */
    @BindView(R.id.btn_apply_damage_1)
    QMUIRoundButton btn_apply_damage_1;
    @BindView(R.id.tv_device_lend)
    TextView tvDeviceLend;
    @BindView(R.id.tv_device_damage)
    TextView tvDeviceDamage;
    @BindView(R.id.tv_device_num)
    TextView tvDeviceNum;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    /**
     * Shared by all types: setupActionButtons sets its label or hides it when no action applies,
     * and onViewClicked submits through it.
     */
    @BindView(R.id.tv_save)
    TextView tv_save;

    @BindView(R.id.tv_device_type_3)
    TextView tvDeviceType3;
    @BindView(R.id.tv_device_num_3)
    TextView tvDeviceNum3;
    @BindView(R.id.et_device_desc_3)
    EditText et_device_desc_3;
    @BindView(R.id.et_location_3)
    EditText et_location_3;
    @BindView(R.id.tv_creator_name_3)
    TextView tvCreatorName3;
    @BindView(R.id.tv_create_time_3)
    TextView tvCreateTime3;
    @BindView(R.id.tv_audit_status_3)
    TextView tvAuditStatus3;

    @BindView(R.id.tv_device_type_4)
    TextView tvDeviceType4;
    @BindView(R.id.tv_device_num_4)
    TextView tvDeviceNum4;
    @BindView(R.id.et_device_desc_4)
    EditText et_device_desc_4;
    @BindView(R.id.et_location_4)
    EditText et_location_4;
    @BindView(R.id.tv_creator_name_4)
    TextView tvCreatorName4;
    @BindView(R.id.tv_create_time_4)
    TextView tvCreateTime4;
    @BindView(R.id.tv_return_status_4)
    TextView tvReturnStatus4;
    @BindView(R.id.tv_audit_status_4)
    TextView tvAuditStatus4;

    @BindView(R.id.tv_device_type_5)
    TextView tvDeviceType5;
    @BindView(R.id.tv_device_num_5)
    TextView tvDeviceNum5;
    @BindView(R.id.et_device_desc_5)
    EditText et_device_desc_5;
    @BindView(R.id.et_location_5)
    EditText et_location_5;
    @BindView(R.id.tv_return_time_5)
    TextView tvReturnTime5;
    @BindView(R.id.tv_lend_time_5)
    TextView tvLendTime5;
    @BindView(R.id.tv_return_status_5)
    TextView tvReturnStatus5;
    @BindView(R.id.tv_audit_status_5)
    TextView tvAuditStatus5;

    /**
     * Holds the row from the "data" extra, or the row rebuilt from the detail response. Both
     * update requests take their id from it.
     */
    private DeviceListResp.DataBean.ListBean device;
    /**
     * Read only when no "data" extra was passed, as the id for the detail request.
     */
    private String deviceId;
    /**
     * Chooses the visible section, the fill branch, the button rules and what the save click
     * sends. Only "1" to "5" match a case.
     */
    private String deviceType;

    /**
     * Needs initView to have run first, since it reads device, deviceId and deviceType as set
     * there.
     */
    @Override
    protected void initData() {
        // With a row passed in, the screen is filled at once and no request is made.
        if (device != null) {
            fillDeviceInfo(device);
            setupActionButtons(device);
        } else {
            // no device passed in, load it by id
            getPresenter().qryDeviceDetail_type1_2(deviceId);
        }
    }

    /**
     * 填充设备详细信息
     */
    private void fillDeviceInfo(DeviceListResp.DataBean.ListBean bean) {
        ImageLoader.loadImage0(this, bean.getQcode(), ivQrCode);

        // Each case writes only to its own section's views, so a type outside "1" to "5" sets
        // nothing but the QR image.
        switch (deviceType) {
            case "1":
            case "2":
                tvDeviceType1_2.setText(bean.getType_name());
                tvDeviceNum.setText(bean.getType_number());
                tvUserName.setText(bean.getCreator_name());
                tvCreateTime.setText(bean.getCreate_time());
                et_device_desc1_2.setText(bean.getDesc());
                et_location1_2.setText(bean.getLocation());
                // is_borrow "1" shows not lent and "2" shows lending. Any other value falls
                // through to the third label, so "3" shows already lent.
                if (bean.getIs_borrow().equals("1")) {
                    tvDeviceLend.setText("未借出");
                } else if (bean.getIs_borrow().equals("2")) {
                    tvDeviceLend.setText("借出中");
                } else {
                    tvDeviceLend.setText("已借出");
                }
                // Only "1" counts as normal. Every other is_damage value, "2" included, shows
                // damaged.
                if (bean.getIs_damage().equals("1")) {
                    tvDeviceDamage.setText("正常");
                } else {
                    tvDeviceDamage.setText("损坏");
                }
                break;
            case "3":
                tvDeviceType3.setText(bean.getType_name());
                tvDeviceNum3.setText(bean.getType_number());
                tvCreatorName3.setText(bean.getCreator_name());
                tvCreateTime3.setText(bean.getCreate_time());
                et_device_desc_3.setText(bean.getDesc());
                et_location_3.setText(bean.getLocation());
                // Audit codes "1" to "4" map to not submitted, under review, rejected and
                // approved. Any other code leaves the label's previous text.
                if (bean.getAudit_status().equals("1")) {
                    tvAuditStatus3.setText("未提交");
                } else if (bean.getAudit_status().equals("2")) {
                    tvAuditStatus3.setText("审核中");
                } else if (bean.getAudit_status().equals("3")) {
                    tvAuditStatus3.setText("审核驳回");
                } else if (bean.getAudit_status().equals("4")) {
                    tvAuditStatus3.setText("审核通过");
                }
                break;
            case "4":
                tvDeviceType4.setText(bean.getType_name());
                tvDeviceNum4.setText(bean.getType_number());
                tvCreatorName4.setText(bean.getCreator_name());
                tvCreateTime4.setText(bean.getCreate_time());
                et_device_desc_4.setText(bean.getDesc());
                et_location_4.setText(bean.getLocation());
                if (bean.getAudit_status().equals("1")) {
                    tvAuditStatus4.setText("未提交");
                } else if (bean.getAudit_status().equals("2")) {
                    tvAuditStatus4.setText("审核中");
                } else if (bean.getAudit_status().equals("3")) {
                    tvAuditStatus4.setText("审核驳回");
                } else if (bean.getAudit_status().equals("4")) {
                    tvAuditStatus4.setText("审核通过");
                }
                // Return codes "1" to "4" map to not returned, in use, returned and returned with
                // damage report. Other codes leave the text unchanged.
                if (bean.getIs_return().equals("1")) {
                    tvReturnStatus4.setText("未归还");
                } else if (bean.getIs_return().equals("2")) {
                    tvReturnStatus4.setText("使用中");
                } else if (bean.getIs_return().equals("3")) {
                    tvReturnStatus4.setText("已归还");
                } else if (bean.getIs_return().equals("4")) {
                    tvReturnStatus4.setText("归还报损");
                }
                break;
            case "5":
                tvDeviceType5.setText(bean.getType_name());
                tvDeviceNum5.setText(bean.getType_number());
                // Type 5 shows the return time and uses create_time as the lend time. It has no
                // creator field.
                tvReturnTime5.setText(bean.getReturn_time());
                tvLendTime5.setText(bean.getCreate_time());
                et_device_desc_5.setText(bean.getDesc());
                et_location_5.setText(bean.getLocation());
                if (bean.getAudit_status().equals("1")) {
                    tvAuditStatus5.setText("未提交");
                } else if (bean.getAudit_status().equals("2")) {
                    tvAuditStatus5.setText("审核中");
                } else if (bean.getAudit_status().equals("3")) {
                    tvAuditStatus5.setText("审核驳回");
                } else if (bean.getAudit_status().equals("4")) {
                    tvAuditStatus5.setText("审核通过");
                }
                if (bean.getIs_return().equals("1")) {
                    tvReturnStatus5.setText("未归还");
                } else if (bean.getIs_return().equals("2")) {
                    tvReturnStatus5.setText("使用中");
                } else if (bean.getIs_return().equals("3")) {
                    tvReturnStatus5.setText("已归还");
                } else if (bean.getIs_return().equals("4")) {
                    tvReturnStatus5.setText("归还报损");
                }
                break;
        }
    }

    /**
     * 设置操作按钮显示状态
     */
    private void setupActionButtons(DeviceListResp.DataBean.ListBean bean) {
        // Type 1 keeps its description and location editable. Types 2 to 5 disable those inputs,
        // so they only display values.
        switch (deviceType) {
            case "1":
                tv_save.setText("保存");
                // For example, is_damage "1" shows the damage button next to save, while "2" hides
                // save.
                if (!bean.getIs_damage().equals("2")) {
                    btn_apply_damage_1.setVisibility(View.VISIBLE);
                } else {
                    tv_save.setVisibility(View.GONE);
                }
                break;

            case "2":
                tv_save.setText("申请借用");
                et_device_desc1_2.setEnabled(false);
                et_location1_2.setEnabled(false);
                // Borrowing is offered only while is_borrow is "1".
                if (!bean.getIs_borrow().equals("1")) {
                    tv_save.setVisibility(View.GONE);
                }
                break;

            case "3":
                tv_save.setText("确认出库");
                et_device_desc_3.setEnabled(false);
                et_location_3.setEnabled(false);
                // Outbound confirmation is shown only when audit_status is "4".
                if (!bean.getAudit_status().equals("4")) {
                    tv_save.setVisibility(View.GONE);
                }
                break;

            case "4":
                tv_save.setText("确认归还");
                et_device_desc_4.setEnabled(false);
                et_location_4.setEnabled(false);
                // Return confirmation is shown only while is_return is "2".
                if (!bean.getIs_return().equals("2")) {
                    tv_save.setVisibility(View.GONE);
                }
                break;

            case "5":
                et_device_desc_5.setEnabled(false);
                et_location_5.setEnabled(false);
                // Type 5 has no action here, so save is hidden whatever the row holds.
                tv_save.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);

        // These fields must be set here because initData, both fill methods and onViewClicked read
        // them.
        deviceId = getIntent().getStringExtra("id");
        deviceType = getIntent().getStringExtra("type");
        // When the extra is absent, device stays null and initData requests the details by id
        // instead.
        device = (DeviceListResp.DataBean.ListBean) getIntent().getSerializableExtra("data");

        // Each case sets all four containers explicitly, so exactly one section is visible for
        // types 1 to 5.
        switch (deviceType) {
            case "1":
            case "2":
                llType1_2.setVisibility(View.VISIBLE);
                llType3.setVisibility(View.GONE);
                llType4.setVisibility(View.GONE);
                llType5.setVisibility(View.GONE);
                break;
            case "3":
                llType1_2.setVisibility(View.GONE);
                llType3.setVisibility(View.VISIBLE);
                llType4.setVisibility(View.GONE);
                llType5.setVisibility(View.GONE);
                break;
            case "4":
                llType1_2.setVisibility(View.GONE);
                llType3.setVisibility(View.GONE);
                llType4.setVisibility(View.VISIBLE);
                llType5.setVisibility(View.GONE);
                break;
            case "5":
                llType1_2.setVisibility(View.GONE);
                llType3.setVisibility(View.GONE);
                llType4.setVisibility(View.GONE);
                llType5.setVisibility(View.VISIBLE);
                break;
        }
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @NonNull
    @Override
    public DeviceDetailPresenter createPresenter() {
        return new DeviceDetailPresenter();
    }


    @OnClick({R.id.btn_apply_damage_1, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_apply_damage_1:
                showDamageDialog();
                break;
            case R.id.tv_save:
                // Both values start empty, so types 2 to 5 send empty strings for description and
                // location.
                String desc = "",location = "";
                switch (deviceType) {
                    // only type 1 submits the edited description and location
                    case "1":
                        desc = et_device_desc1_2.getText().toString().trim();
                        location = et_location1_2.getText().toString().trim();
                        break;
                }
                // The id comes from the passed row, or from the row rebuilt in
                // qryDeviceDetail_type1_2_Success.
                getPresenter().updateDeviceDetail(deviceType, device.getId(),desc,location);
                break;
        }
    }

    /**
     * Rebuilds the list bean from the type 1/2 detail response. Only the id and the fields the
     * type 1/2 branches read are copied; audit_status and is_return stay unset. An empty type_name
     * leaves the new empty bean in place without filling anything or changing the buttons.
     */
    public void qryDeviceDetail_type1_2_Success(DeviceDetail_type1_2_Resp.DataBean data) {
        device = new DeviceListResp.DataBean.ListBean();
        if (!TextUtils.isEmpty(data.getType_name())) {
            device.setId(data.getId());
            device.setType_name(data.getType_name());
            device.setQcode(data.getQcode());
            device.setType_number(data.getType_number());
            device.setCreator_name(data.getCreator_name());
            device.setCreate_time(data.getCreate_time());
            device.setDesc(data.getDesc());
            device.setLocation(data.getLocation());
            device.setIs_borrow(data.getIs_borrow());
            device.setIs_damage(data.getIs_damage());
            // Same fill and button steps as the passed-row path in initData.
            fillDeviceInfo(device);
            setupActionButtons(device);
        }
    }

    private void showDamageDialog() {
        // Cancel only dismisses. Confirm sends the damage request for the current device id and
        // dismisses without waiting for the result.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("设备")
                .setMessage("申请设备损坏？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    getPresenter().updateDamage(device.getId());
                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    /**
     * Runs after the damage request succeeds. It shows a success toast and closes this screen.
     */
    public void updateDamageSuccess() {
        ToastUtils.showShort("设置成功");
        finish();
    }

    /**
     * Runs after the save action succeeds. It shows a success toast and closes this screen.
     */
    public void updateDeviceDetailSuccess() {
        ToastUtils.showShort("操作成功");
        finish();
    }
}
