/*
 * Builds the device screen from a tab list the presenter queries when the data phase starts.
 * qryDeviceTabsSuccess turns each tab entry into one DeviceFragment page, keyed by the entry's
 * type and titled by its name. The add button opens PublishDeviceActivity. Until that success
 * method is called, the pager has no adapter and the tab strip stays empty.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.net.bhb.base.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.bean.resp.DeviceTabsResp;
import com.welvozo.rongreporter.ui.work.fragment.DeviceFragment;
import com.welvozo.rongreporter.ui.work.presenter.DeviceActivityPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备: one DeviceFragment page per tab the server lists, and a way to add a device.
 */
public class DeviceActivity extends BaseActivity<DeviceActivity, DeviceActivityPresenter> {

    private ViewPager view_pager;
    private TabLayout tab;

    @Override
    protected String initView() {
        // Looked up by hand, not bound, so these fields exist only after initView has run.
        view_pager = findViewById(R.id.view_pager);
        tab = findViewById(R.id.tab);
        return null;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Opens the add screen with no extras.
        findViewById(R.id.tv_add).setOnClickListener(v -> startActivity(new Intent(this, PublishDeviceActivity.class)));
    }

    @Override
    protected void initData() {
        // The pager is filled only when qryDeviceTabsSuccess is called with the result.
        getPresenter().qryDeviceTabs();
    }

    @NonNull
    @Override
    public DeviceActivityPresenter createPresenter() {
        return new DeviceActivityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device;
    }

    /**
     * Pages follow the list order, and page i takes its title from list entry i. For example,
     * three entries give three fragments and three tabs. An empty list gives no pages, and each
     * new call replaces the adapter.
     */
    public void qryDeviceTabsSuccess(List<DeviceTabsResp.DataBean.ListBean> list) {
        List<Fragment> fragments = new ArrayList<>();
        for (DeviceTabsResp.DataBean.ListBean bean : list) {
            fragments.add(DeviceFragment.newInstance(bean.getType()));
        }
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return list.get(position).getName();
            }
        });
        // Must come after setAdapter so the tabs are created from getPageTitle.
        tab.setupWithViewPager(view_pager);
    }
}
