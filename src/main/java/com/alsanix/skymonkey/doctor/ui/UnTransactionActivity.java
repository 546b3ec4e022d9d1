/*
 * Shows an UnIncomeFragment and an UnWithdrawFragment as two pages of a ViewPager linked to a
 * TabLayout. initViews builds the fragment list and its adapter, attaches the adapter to the
 * pager, lets the tabs follow the pager and selects the first tab. The tab selection callbacks
 * have no body, so switching pages depends on the pager link alone.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.MyPatientsAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.UnIncomeFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.UnWithdrawFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 未结算明细
 */

public class UnTransactionActivity extends BasePubBarActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private MyPatientsAdapter pagerAdapter; //适配器
    private List<BasePagerFragment> fragments;

    @Override
    public void initViews() {
        super.initViews();
        tabLayout = (TabLayout) findViewById(R.id.tl_tab_center);
        viewPager = (ViewPager) findViewById(R.id.vp_order_center);
        // This must come before setAdapter, because pagerAdapter is only created inside
        // initFragments.
        initFragments();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);//TabLayout和ViewPager绑定
        // Relies on setupWithViewPager having just created the tabs from the adapter's pages.
        tabLayout.getTabAt(0).select(); //默认选中第一项
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中回调
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //没选中回调
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //重复选中回调
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        super.initListeners();

    }

    private void initFragments() {
        fragments = new ArrayList<>();

        UnIncomeFragment firstFragment = new UnIncomeFragment(); //未结算收入fragment
        UnWithdrawFragment secondFragment = new UnWithdrawFragment(); //提现fragment
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        // The adapter gets the activity's support fragment manager and the list in page order,
        // with the income fragment first and the withdraw fragment second.
        pagerAdapter = new MyPatientsAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public int getLayoutId() {
        return R.layout.un_transaction_layout;
    }

    @Override
    public String getBarTitle() {
        return "未结算";
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }
}
