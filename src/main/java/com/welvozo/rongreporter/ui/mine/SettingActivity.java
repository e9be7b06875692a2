/*
 * Settings screen that shows a fixed version label and clears the app's external cache when the
 * clear button is tapped.
 */
package com.welvozo.rongreporter.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welvozo.rongreporter.ui.mine.presenter.SettingPresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class SettingActivity extends BaseActivity<SettingActivity, SettingPresenter> {

    @BindView(R.id.tv_ver)
    TextView tv_ver;
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String initView() {
        // The label is a literal string and is not read from the package info.
        tv_ver.setText("v1.0.2");
        return null;
    }

    @NonNull
    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @OnClick(R.id.btn_clear)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                ToastUtils.showShort("清除成功");
                // cleanExternalCache removes the contents of the app's external cache directory;
                // the internal cache is not touched.
                CleanUtils.cleanExternalCache();
                break;
        }
    }
}
