/*
 * Hosts two ManuscriptFragment pages, "my" and "all", in a ViewPager linked to tabs, with tab
 * titles taken from the titles array in the same order. The back icon closes the screen, and the
 * add icon opens PublishManuscriptActivity. Both clicks arrive through onViewClicked, which the
 * generated binding wires up. This screen makes no presenter calls of its own.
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
import com.welvozo.rongreporter.ui.work.fragment.ManuscriptFragment;
import com.welvozo.rongreporter.ui.work.presenter.ManuscriptPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class ManuscriptActivity extends BaseActivity<ManuscriptActivity, ManuscriptPresenter> {

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab)
    TabLayout tab;
    /**
     * Index-matched to the fragments list built in initView. getPageTitle reads titles by
     * position, so both must keep the same length and order.
     */
    String[] titles = {"我的文稿", "全部文稿"};

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String initView() {
        tv_title.setText("文稿");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ManuscriptFragment.newInstance("my"));
        fragments.add(ManuscriptFragment.newInstance("all"));

        // Both fragments are created up front, and the adapter returns them by position; getCount
        // follows the list size, which is 2.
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
                return titles[position];
            }
        });
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must run after
        // setAdapter.
        tab.setupWithViewPager(view_pager);
        return null;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id bound for this class, including iv_back and iv_add.
        return R.layout.activity_topic;
    }

    /**
     * Handles the back and add icons, both attached by the binding class.
     */
    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                startActivity(new Intent(this, PublishManuscriptActivity.class));
                break;
        }
    }

    @Override
    @NonNull
    public ManuscriptPresenter createPresenter() {
        return new ManuscriptPresenter();
    }


}
