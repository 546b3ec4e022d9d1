/*
 * Hosts a screen of three patient-list fragments shown as tabs over a ViewPager. initViews looks
 * up the views, builds the fragments and their MyPatientsAdapter, and then binds the pager to the
 * TabLayout, so the tab order follows the order of the fragment list. Both the back bar and the
 * hardware back key close the screen.
 */
package com.alsanix.skymonkey.doctor.patientmanagement;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.MyPatientsAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:患者管理页面
 */
public class PatientManagementActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout leftTitleLayout;
    private RelativeLayout rightSubTitleLayout;

    private DoctorServicePatientInfoListFragment doctorServiceFragment;
    private FollowMePatientInfoListFragment followMeFragment;
    private MyInviteUserRegisterInfoListFragment inviteUserFragment;
    private String activityTitle;
    private List<BasePagerFragment> fragments;
    private MyPatientsAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, PatientManagementActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tl_order_center);
        viewPager = (ViewPager) findViewById(R.id.vp_order_center);
        leftTitleLayout = (RelativeLayout) findViewById(R.id.rl_bar_back);
        rightSubTitleLayout = (RelativeLayout) findViewById(R.id.rl_right_sub_title);
        // createFragments must run before setAdapter, because createFragments is what assigns
        // adapter; calling setAdapter before it would pass null.
        createFragments();

        viewPager.setAdapter(adapter);
        // 将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
        // Selects the first tab, which is the first fragment in the list, as the starting page.
        tabLayout.getTabAt(0).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only logs the activityTitle field on each selection; the page switch itself
                // comes from the setupWithViewPager binding made above.
                Logger.logError("mActivityTitle", activityTitle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void createFragments() {
        // Builds a new list and new fragment instances on every call. The order of the add calls
        // below sets the page and tab order (index 0, 1, 2), and MyPatientsAdapter is given the
        // support FragmentManager to host the fragments.
        fragments = new ArrayList<>();
        doctorServiceFragment = new DoctorServicePatientInfoListFragment();
        followMeFragment = new FollowMePatientInfoListFragment();
        inviteUserFragment = new MyInviteUserRegisterInfoListFragment();
        fragments.add(doctorServiceFragment);
        fragments.add(followMeFragment);
        fragments.add(inviteUserFragment);
        adapter = new MyPatientsAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initListeners() {
        // Needs initViews to have run first, since leftTitleLayout is assigned there; the activity
        // itself acts as the click listener.
        leftTitleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_bar_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes only on the first back key event. Auto-repeat events from a held key (repeat
        // count above 0) and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_manager_v2;
    }
}
