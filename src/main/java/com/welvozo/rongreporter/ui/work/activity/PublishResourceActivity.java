/*
 * A publishing screen that only sets its layout, applies the status bar helper and creates its
 * presenter; initData and initListener are empty, so it loads no data and registers no listeners
 * of its own.
 */
package com.welvozo.rongreporter.ui.work.activity;

import androidx.annotation.NonNull;

import cn.net.bhb.base.base.BaseActivity;

import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.work.presenter.PublishResourcePresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class PublishResourceActivity extends BaseActivity<PublishResourceActivity, PublishResourcePresenter> {
    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_resource;
    }

    @NonNull
    @Override
    public PublishResourcePresenter createPresenter() {
        return new PublishResourcePresenter();
    }
}
