/*
 * Shows the user's own releases and all releases as two ReleaseManageFragment pages, created with
 * "my" and "all", in a ViewPager whose tabs come from the adapter's page titles. The back button
 * finishes the activity and the add button opens PublishReleaseActivity.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.content.Intent;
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
import com.welvozo.rongreporter.ui.work.presenter.ReleaseManageActivityPresenter;
import com.welvozo.rongreporter.ui.work.fragment.ReleaseManageFragment;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class ReleaseManageActivity extends BaseActivity<ReleaseManageActivity, ReleaseManageActivityPresenter> {

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab)
    TabLayout tab;

    /**
     * Titles are looked up by page position, so their order must match the fragments list; a page
     * added without a title would index past the end of this array.
     */
    String[] tabTitles = new String[]{"我的发布", "全部发布"};

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String initView() {
        // The fragment instances are built once here and kept in a local list that the adapter
        // captures.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ReleaseManageFragment.newInstance("my"));
        fragments.add(ReleaseManageFragment.newInstance("all"));

        // The adapter hands back the prebuilt fragments by position and uses the same position to
        // pick a title.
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
        // Builds the tabs from the adapter's page titles and keeps tab selection and page swipes
        // in step.
        tab.setupWithViewPager(view_pager);
        // Returns null as the other activities in this group do.
        return null;
    }

    @NonNull
    @Override
    public ReleaseManageActivityPresenter createPresenter() {
        return new ReleaseManageActivityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_publish;
    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                startActivity(new Intent(this, PublishReleaseActivity.class));
                break;
        }
    }
}
