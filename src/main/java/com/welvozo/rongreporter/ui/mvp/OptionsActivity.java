/*
 * Lets the user view and change the two server hosts, one for requests and one for files. initData
 * fills the fields from UserSession. The confirm button trims both entries, saves them back, hides
 * the keyboard and closes the screen.
 */
package com.welvozo.rongreporter.ui.mvp;

import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welvozo.rongreporter.api.ApiHosts;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.mvp.presenter.OptionsPresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class OptionsActivity extends BaseActivity<OptionsActivity, OptionsPresenter> {


    @BindView(R.id.et_url)
    EditText etUrl;
    @BindView(R.id.et_fileUrl)
    EditText etFileUrl;

    @Override
    protected void initData() {

        // The fields start with the hosts currently in UserSession, so confirming without edits
        // saves the same values.
        etUrl.setText(UserSession.getHost());
        etFileUrl.setText(UserSession.getFileHost());
    }

    @Override
    protected String initView() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_options;
    }

    @NonNull
    @Override
    public OptionsPresenter createPresenter() {
        return new OptionsPresenter();
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // Values are trimmed so leading or trailing spaces are not stored as part of a host.
        String url = etUrl.getText().toString().trim();
        String fileUrl = etFileUrl.getText().toString().trim();
        UserSession.setHost(url);
        UserSession.setFileHost(fileUrl);
        // Both hosts are also applied to ApiHosts at once, so the next request and upload use them.
        ApiHosts.host = url;
        ApiHosts.fileHost = fileUrl;
        KeyboardUtils.hideSoftInput(this);
        ToastUtils.showShort("设置成功");
        finish();
    }
}
