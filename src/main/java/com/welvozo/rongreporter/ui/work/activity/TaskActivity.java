/*
 * Shows the task screen as two TaskFragment pages in a fixed order, "1" then "2", each titled from
 * tabTitles at the same index. Because initView reads the bound view_pager and tab, the
 * ButterKnife binding must have run before it. Back and add taps reach onViewClicked through the
 * binding's listeners.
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
import com.welvozo.rongreporter.ui.work.fragment.TaskFragment;
import com.welvozo.rongreporter.ui.work.presenter.TaskActivityPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows two tabs of tasks, mine ("1") and the ones I assigned ("2"), plus an add button that
 * opens PublishTaskActivity.
 */
public class TaskActivity extends BaseActivity<TaskActivity, TaskActivityPresenter> {

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab)
    TabLayout tab;
    /**
     * Index i titles page i, so this order must match the fragments added in initView.
     */
    String[] tabTitles = {"我的任务", "我指派的"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    protected String initView() {
        // The pages are fixed here and never reloaded, so the task types "1" and "2" are set once
        // per activity.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TaskFragment.newInstance("1"));
        fragments.add(TaskFragment.newInstance("2"));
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
        // Called after setAdapter so the two tabs take their titles from getPageTitle.
        tab.setupWithViewPager(view_pager);
        return null;
    }

    /**
     * Both ids share this handler; any other id would do nothing.
     */
    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_add) {
            startActivity(new Intent(this, PublishTaskActivity.class));
        }
    }

    @NonNull
    @Override
    public TaskActivityPresenter createPresenter() {
        return new TaskActivityPresenter();
    }
}
