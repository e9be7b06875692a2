/*
 * Hosts three ClueFragment pages, created with the arguments "1", "2" and "3", in a ViewPager
 * whose tabs take their titles from pageTitles by position. The back button closes the screen and
 * the add button opens PublishCluesActivity.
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
import com.welvozo.rongreporter.ui.work.presenter.CluesPresenter;
import com.welvozo.rongreporter.ui.work.fragment.ClueFragment;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class CluesActivity extends BaseActivity<CluesActivity, CluesPresenter> {

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab)
    TabLayout tab;

    /**
     * Indexed by page position, so its order and length must match the fragments list built in
     * initView.
     */
    String[] pageTitles = {"记者录入", "百姓爆料", "网络抓取"};

    @Override
    protected String initView() {
        // The fragments are created once here, and getItem returns these same instances instead of
        // building new ones.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ClueFragment.newInstance("1"));
        fragments.add(ClueFragment.newInstance("2"));
        fragments.add(ClueFragment.newInstance("3"));

        // A limit of 2 keeps both neighbours of the current page alive, so with three pages all
        // stay loaded whichever one is shown.
        view_pager.setOffscreenPageLimit(2);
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
                return pageTitles[position];
            }
        });
        // Runs after setAdapter so the tabs are built from the adapter's getPageTitle values.
        tab.setupWithViewPager(view_pager);
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clues;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @NonNull
    @Override
    public CluesPresenter createPresenter() {
        return new CluesPresenter();
    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                startActivity(new Intent(CluesActivity.this,PublishCluesActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
