/*
 * Shows topics in two tabs, backed by one TopicFragment created with "my" and one with "all", in a
 * ViewPager whose tab strip takes its labels from tabTitles. The back icon closes the screen and
 * the add icon opens PublishTopicActivity. Nothing is loaded here, since initData and initListener
 * are empty.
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
import com.welvozo.rongreporter.ui.work.presenter.TopicPresenter;
import com.welvozo.rongreporter.ui.work.fragment.TopicFragment;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity<TopicActivity, TopicPresenter> {

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab)
    TabLayout tab;
    /**
     * Entry i is the title of fragment i, so this order must match the order of the fragments list
     * in initView.
     */
    String[] tabTitles = {"我的选题", "全部选题"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    protected String initView() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TopicFragment.newInstance("my"));
        fragments.add(TopicFragment.newInstance("all"));
        // Both fragments are created up front, and getItem returns them from the list, so it
        // always hands back the same two instances.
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
        // Builds one tab per page, labelled by getPageTitle, and keeps the tab selection and the
        // pager in step.
        tab.setupWithViewPager(view_pager);
        return null;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_add) {
            startActivity(new Intent(this, PublishTopicActivity.class));
        }
    }

    @NonNull
    @Override
    public TopicPresenter createPresenter() {
        return new TopicPresenter();
    }
}
