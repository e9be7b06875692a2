/*
 * Builds the four tab pages once in onCreate and hands the two lists to an anonymous
 * FragmentPagerAdapter, which serves pages and titles by index. TabLayout then builds its tabs
 * from that adapter. fragments and titles must keep the same length and order, because position i
 * reads from both.
 */
package com.welvozo.rongreporter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.ui.contact.ContactFragment;
import com.welvozo.rongreporter.ui.mine.MineFragment;
import com.welvozo.rongreporter.ui.notice.NoticeFragment;
import com.welvozo.rongreporter.ui.work.WorkFragment;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen after login: the top-level fragments in a ViewPager with tabs.
 */
public class MainActivity extends AppCompatActivity {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each page is added just before its title, which keeps the two lists aligned by index.
        fragments.add(new WorkFragment());
        titles.add("工作台");
        fragments.add(new NoticeFragment());
        titles.add("通知");
        fragments.add(new ContactFragment());
        titles.add("通讯录");
        fragments.add(new MineFragment());
        titles.add("我的");
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabLayout tab = findViewById(R.id.tab);
        // A limit of 3 with four pages keeps every page alive, so no page is destroyed and rebuilt
        // when swiping from one end to the other.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return titles.get(position);
            }
        });
        // This must follow setAdapter, because the tabs are created from the adapter's page
        // titles.
        tab.setupWithViewPager(viewPager);
    }
}
