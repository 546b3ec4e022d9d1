/*
 * Shows a tabbed list of common help questions: five HelpAndServiceH5Fragment pages, built with
 * indexes 0 to 4, sit in a NoScrollViewPager that is linked to a TabLayout. initViews binds both
 * views and then calls setupTabs. setupTabs has initFragments build the page list and adapter,
 * attaches the adapter, links the tabs and selects the first one. The tab titles come from each
 * fragment's getTitle. The other base hooks are empty or return defaults: no right icon, and
 * getBindTokenStatu returns false.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.HelpAndServiceH5Fragment;
import com.alsanix.skymonkey.doctor.ui.view.NoScrollViewPager;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助与服务  常见问题列表
 */

public class HelpAndserviceTabActivity extends BasePubBarActivity {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private List<BasePagerFragment> fragments;

    public static void start(Context context) {
        Intent intent = new Intent(context, HelpAndserviceTabActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.help_service_tab_layout;
    }


    @Override
    public String getBarTitle() {
        return "常见问题";
    }


    @Override
    public void initViews() {
        super.initViews();
        tabLayout = (TabLayout) findViewById(R.id.my_tablayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp);

        // Both views must be bound before this call, since setupTabs dereferences tabLayout and
        // viewPager.
        setupTabs();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }


    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }


    @Override
    public void onRightClick() {

    }

    private void setupTabs() {
        initFragments();
        // initFragments has just assigned pagerAdapter, so the adapter is attached here.
        if (pagerAdapter != null) viewPager.setAdapter(pagerAdapter);
        // Linking after the adapter is set lets TabLayout create one tab per page, five here,
        // titled by getPageTitle. getTabAt(0) below depends on those tabs already existing.
        tabLayout.setupWithViewPager(viewPager);       //将TabLayout和ViewPager关联起来。
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(2);
        //默认当前为第一个fragment
        tabLayout.getTabAt(0).select();    //停留在第一个item下
        // The listener is added after the first tab is selected, so that initial selection is not
        // logged.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.logError("onTabSelected", tab.getText().toString() + "==");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * 创建各标签页的fragment并生成适配器
     */
    private void initFragments() {

        // The fragments are created only once, and later calls reuse them. A new adapter is still
        // built on every call.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new HelpAndServiceH5Fragment(0));
            fragments.add(new HelpAndServiceH5Fragment(1));
            fragments.add(new HelpAndServiceH5Fragment(2));
            fragments.add(new HelpAndServiceH5Fragment(3));
            fragments.add(new HelpAndServiceH5Fragment(4));
        }
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the held instance for this position rather than creating a new fragment.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getTitle();
            }

        };
    }

}
