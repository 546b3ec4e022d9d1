/*
 * Hosts the video and message service setting pages as two tabs over a ViewPager. initViews calls
 * initFragments to build the fragment list and adapter before attaching the adapter and linking
 * the TabLayout, so the tabs take their count from that adapter. The back row and the system back
 * key both close the activity.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.MyPatientsAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.MessageServiceSettingFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.VideoServiceSettingFragment;

import java.util.ArrayList;
import java.util.List;

//服务设置页面
public class ServiceSettingsActivity extends BaseActivity {


    private RelativeLayout rllBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyPatientsAdapter pageAdapter;
    private List<BasePagerFragment> fragmentList;
    private VideoServiceSettingFragment videoServiceSettingFragment;
    private MessageServiceSettingFragment messageServiceSettingFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_setting_page;
    }

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.tab_setting_center);
        viewPager = findViewById(R.id.vp_setting);
        rllBack = findViewById(R.id.rll_back);
        // Must run before setAdapter, because pageAdapter stays null until initFragments creates
        // it.
        initFragments();
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);

        //初始化一下tab
        tabLayout.getTabAt(0).select();
        //设置监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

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
     * 给 Fragment添加数据
     */
    private void initFragments() {
        fragmentList = new ArrayList<>();

        videoServiceSettingFragment = new VideoServiceSettingFragment();
        messageServiceSettingFragment = new MessageServiceSettingFragment();

        // The order of these adds sets the page and tab order: video first, then message.
        fragmentList.add(videoServiceSettingFragment);
        fragmentList.add(messageServiceSettingFragment);

        pageAdapter = new MyPatientsAdapter(getSupportFragmentManager(), fragmentList);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        rllBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rll_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the default back handling.
        finish();
        super.onBackPressed();
    }

}
