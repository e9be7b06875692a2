/*
 * Hosts the notice screen as two tabs, each a NoticeChildFragment created with "1" or "2". The
 * child fragments are built once in initView and handed to a FragmentPagerAdapter, and the
 * TabLayout takes its tab labels from that adapter. This fragment adds no listeners or data
 * loading of its own, since each child loads its own list.
 */
package com.welvozo.rongreporter.ui.notice;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.ui.notice.presenter.NoticeFragmentPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment<NoticeFragment, NoticeFragmentPresenter> {


    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab)
    TabLayout tab;

    /**
     * Tab labels indexed by page position, so their order must match the order of the fragments
     * list.
     */
    String[] titles = new String[]{"未读", "已读"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    public NoticeFragmentPresenter createPresenter() {
        return new NoticeFragmentPresenter();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NoticeChildFragment.newInstance("1"));
        fragments.add(NoticeChildFragment.newInstance("2"));
        // With only two pages, a limit of 2 keeps both child fragments alive when the user
        // switches tabs.
        view_pager.setOffscreenPageLimit(2);

        // getItem returns the prebuilt instances, and FragmentPagerAdapter calls it only when no
        // fragment exists yet for a position.
        view_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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

        // Takes tab count and labels from the adapter's getCount and getPageTitle.
        tab.setupWithViewPager(view_pager);
    }

    @Override
    protected void initData() {

    }
}
