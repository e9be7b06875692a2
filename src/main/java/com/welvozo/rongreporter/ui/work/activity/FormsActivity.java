/*
 * Shows two FormsFragment pages, created with "my" and "all", under a linked tab strip. A back
 * button closes the screen, and an add button opens PublishFormsActivity. initView builds the
 * pages and the adapter. The presenter is created, but this class sends it no requests.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.ui.work.fragment.FormsFragment;
import com.welvozo.rongreporter.ui.work.presenter.FormsActivityPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class FormsActivity extends BaseActivity<FormsActivity, FormsActivityPresenter> {

    /**
     * The id comes from the io.rong.imkit R class rather than the app's own R. The field is bound
     * but never written in this class.
     */
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab)
    TabLayout tab;

    /**
     * getPageTitle indexes this array by page position, so it needs an entry for each of the two
     * fragments.
     */
    String[] tabTitles = new String[]{"我的串联单", "全部串联单"};

    @Override
    protected String initView() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FormsFragment.newInstance("my"));
        fragments.add(FormsFragment.newInstance("all"));
        // No offscreen limit is set; with only two pages, the default limit of one keeps both
        // pages alive.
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
        // Runs after setAdapter so the tabs take their labels from getPageTitle.
        tab.setupWithViewPager(view_pager);
        return null;
    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                startActivity(new Intent(this,PublishFormsActivity.class));
                break;
        }
    }

    @NonNull
    @Override
    public FormsActivityPresenter createPresenter() {
        return new FormsActivityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forms;
    }

    @Override
    protected void initData() {

    }
}
