/*
 * Shows a three-page swipeable screen of ExamineChildFragment lists, one page per argument "1",
 * "2" and "3", with a tab strip linked to the pager. initView builds the pages and the adapter.
 * The presenter is created, but this class sends it no requests.
 */
package com.welvozo.rongreporter.ui.work.activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.ui.work.fragment.ExamineChildFragment;
import com.welvozo.rongreporter.ui.work.presenter.ExaminePresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class ExamineActivity extends BaseActivity<ExamineActivity, ExaminePresenter> {

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab)
    TabLayout tab;

    /**
     * Indexed by page position, so the order must match the three fragments added in initView.
     */
    String [] tabTitles = new String[]{"待审核", "审核通过","审核驳回"};

    @Override
    protected String initView() {
        List<Fragment> fragments = new ArrayList<>();
        // The argument string selects each page's list: positions 0, 1 and 2 get "1", "2" and "3".
        fragments.add(ExamineChildFragment.newInstance("1"));
        fragments.add(ExamineChildFragment.newInstance("2"));
        fragments.add(ExamineChildFragment.newInstance("3"));
        // With three pages, a limit of 2 keeps every page alive from any position. For example,
        // from page 0 both pages 1 and 2 are in reach, so switching tabs does not rebuild the
        // fragments.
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
                return tabTitles[position];
            }
        });
        // Called after setAdapter so the tabs are created from the adapter's page count and its
        // getPageTitle labels.
        tab.setupWithViewPager(view_pager);
        return null;
    }

    @Override
    public ExaminePresenter createPresenter() {
        return new ExaminePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_examine;
    }

    @Override
    protected void initData() {

    }
}
