/*
 * Shows three ResourceFragment pages, created with "1", "2" and "3", in a ViewPager whose tabs are
 * labelled from tabTitles through the adapter. The only click handler finishes the activity from
 * the back button.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.ui.work.presenter.ResourceActivityPresenter;
import com.welvozo.rongreporter.ui.work.fragment.ResourceFragment;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class ResourceActivity extends BaseActivity<ResourceActivity, ResourceActivityPresenter> {

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab)
    TabLayout tab;

    /**
     * Index-aligned with the fragments built in initView; the adapter reads a title by page
     * position.
     */
    String[] tabTitles = new String[]{"个人", "公共", "通联互传"};

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String initView() {
        List<Fragment> fragments = new ArrayList<>();
        // The argument strings are passed in page order, so the first tab gets "1" and the third
        // gets "3".
        fragments.add(ResourceFragment.newInstance("1"));
        fragments.add(ResourceFragment.newInstance("2"));
        fragments.add(ResourceFragment.newInstance("3"));

        // Returns the prebuilt instances by position instead of creating fragments on demand.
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
                return tabTitles[position];
            }
        });
        // Tabs are generated from the adapter's titles and stay in step with the pager.
        tab.setupWithViewPager(view_pager);
        return null;
    }

    @NonNull
    @Override
    public ResourceActivityPresenter createPresenter() {
        return new ResourceActivityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resource;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only iv_back is registered in @OnClick, so the switch has a single case.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
