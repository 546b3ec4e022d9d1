/*
 * Shows a two-tab screen that pairs a TabLayout with a NoScrollViewPager holding a meeting list
 * fragment and a service fragment. start launches it with the initial tab in an extra. onCreate
 * binds views through ButterKnife before initViews builds the pager and selects that tab. Each
 * resume posts a TipReleaseResourceBean event and removes "NotificationDoctorOutCallActivity" from
 * the app's activity stack.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.MyPatientsAdapter;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.TipReleaseResourceBean;
import com.alsanix.skymonkey.doctor.ui.fragment.MeetingListFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.ServiceFragmentV2;
import com.alsanix.skymonkey.doctor.ui.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewInformationActivity extends BaseManagerStackActivity {


    /**
     * Tab indices for start and setCurrentPosition. initViews adds two fragments, so positions 0
     * and 1 map to the meeting and service pages.
     */
    public static final int TAB_MEETING = 0;
    public static final int TAB_SERVICE = 1;
    public static final int TAB_OTHER = 2;
    private static final String EXTRA_POSITION = "extra_position";
    @BindView(R.id.back_rl)
    RelativeLayout mBackRl;
    @BindView(R.id.id_viewpager)
    NoScrollViewPager mIdViewpager;
    private TabLayout titleTabLayout;
    private List<BasePagerFragment> fragments;
    public int currentPosition;


    @Override
    public boolean getBindTokenStatu() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_information);
        // Must run before initViews, which uses the bound mIdViewpager.
        ButterKnife.bind(this);
        initViews();
    }


    public void initViews() {
        titleTabLayout = findViewById(R.id.title_tablayout);
        fragments = new ArrayList<>();
        fragments.add(new MeetingListFragment());
        fragments.add(new ServiceFragmentV2());
        mIdViewpager.setAdapter(new MyPatientsAdapter(getSupportFragmentManager(), fragments));
        // setupWithViewPager takes its tabs from the adapter, so the tab count follows the
        // fragments list.
        titleTabLayout.setupWithViewPager(mIdViewpager);
        // Falls back to the meeting tab when the launching intent carries no position.
        setCurrentPosition(getIntent().getIntExtra(EXTRA_POSITION, TAB_MEETING));
    }


    public static void start(Context c, int position) {
        Intent i = new Intent(c, NewInformationActivity.class);
        i.putExtra(EXTRA_POSITION, position);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(c instanceof Activity)) {
            c = c.getApplicationContext();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(i);
    }


    @OnClick({R.id.back_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_rl:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including a return from another screen, not only on first
        // display.
        EventBus.getDefault().post(new TipReleaseResourceBean());
        MyApp.stackInstance().destroyActivityByName("NotificationDoctorOutCallActivity");
    }

    public List<BasePagerFragment> getFragments() {
        return fragments;
    }

    /**
     * Records the index in currentPosition and moves the pager to it. The index is not
     * range-checked here.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        mIdViewpager.setCurrentItem(position);
    }

}
