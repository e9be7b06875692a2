/*
 * Lets the user publish a device. On start it asks the presenter for a QR code and for the device
 * type list, and the presenter's success callbacks fill the screen and cache that data. Tapping
 * the category field opens a single-choice dialog over the cached type names and stores the chosen
 * index and id. Tapping publish hands the chosen type id, the shown code, the stored QR image
 * address and the trimmed description and location to the presenter. When the presenter reports
 * success, a toast is shown and the screen closes.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.log.ImageLoader;
import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.welvozo.rongreporter.bean.resp.DeviceTypeListResp;
import com.welvozo.rongreporter.bean.resp.QrCodeResp;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.work.presenter.PublishDevicePresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布设备
 */
public class PublishDeviceActivity extends BaseActivity<PublishDeviceActivity, PublishDevicePresenter> {

    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.et_location)
    EditText etLocation;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.iv_qrCode)
    ImageView ivQrCode;
    //设备种类选择的位置
    private int selectedTypeIndex = -1;
    //设备种类名称的展示
    private String[] deviceTypeNames;
    //设备种类
    private String deviceTypeId;

    /**
     * Starts empty and is replaced by the presenter's list; its positions line up with
     * deviceTypeNames, so a dialog choice at index which picks the matching entry here.
     */
    private List<DeviceTypeListResp.DataBean.ListBean> deviceTypes = new ArrayList<>();
    /**
     * Stays null until the QR reply arrives; after that it holds the image address sent along with
     * the publish request.
     */
    private String qrCodeUrl;

    @Override
    protected void initData() {
        // The two requests do not wait for each other; their results arrive through
        // qryQrCodeSuccess and qryDeviceTypeListSuccess.
        getPresenter().qryQrCode(); //获取二维码
        getPresenter().qryDeviceTypeList(); //分类数据
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        return null;
    }

    @OnClick({R.id.tv_category, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_category:
                showDeviceTypeDialog();
                break;
            case R.id.tv_publish:
                String deviceCode = tvCode.getText().toString();
                String deviceDescription = etDesc.getText().toString().trim(); //描述
                String deviceSite  = etLocation.getText().toString().trim(); //地点
                // If no type has been picked yet, deviceTypeId is still null and is passed on as
                // null; the same holds for qrCodeUrl before the QR reply.
                getPresenter().postDevice(deviceTypeId,deviceCode,qrCodeUrl,deviceDescription,deviceSite); //发布设备
                break;
        }
    }

    /**
     * 选择设备种类
     */
    private void showDeviceTypeDialog() {
        // The names exist only after the type list reply, so a tap before then does nothing.
        if (null == deviceTypeNames) {
            return;
        }
        // Reopening the dialog checks the last choice; before any choice the index is -1.
        new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(selectedTypeIndex)
                .addItems(deviceTypeNames, (dialog, which) -> {
                    selectedTypeIndex = which;
                    // The same index works in both collections because the names array is built
                    // from deviceTypes in one pass and in the same order.
                    deviceTypeId = deviceTypes.get(which).getId();
                    tvCategory.setText(deviceTypeNames[which]);
                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }


    @Override
    @NonNull
    public PublishDevicePresenter createPresenter() {
        return new PublishDevicePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_device;
    }

    /**
     * 发布成功
     */
    public void addDeviceSuccess() {
        ToastUtils.showShort("添加成功");
        finish();
    }

    /**
     * @param list 根据类型获取设备种类列表回显
     */
    public void qryDeviceTypeListSuccess(List<DeviceTypeListResp.DataBean.ListBean> list) {
        deviceTypes = list;
        // Rebuilt on every reply; an empty list gives an empty array, so the dialog then opens
        // with no items instead of being skipped.
        deviceTypeNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            deviceTypeNames[i] = list.get(i).getName(); //展示分类
        }
    }

    /**
     * 获取二维码回显
     */
    public void qryQrCodeSuccess(QrCodeResp.DataBean dataBean) {
        // The image address is kept for publishing and also loaded into the image view.
        qrCodeUrl = dataBean.getImg(); //二维码地址
        tvCode.setText(dataBean.getStr());
        ImageLoader.loadImage0(this, dataBean.getImg(), ivQrCode);
    }
}
