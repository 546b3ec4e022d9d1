/*
 * Deprecated two-tab screen that pages between a meeting list and a service list in a
 * NoScrollViewPager under a TabLayout. onCreate binds the views and builds the pages, then selects
 * the tab given by the launch Intent. Each onResume posts a TipReleaseResourceBean event and asks
 * the app's activity stack to destroy the outpatient notification activity.
 */
package com.alsanix.skymonkey.doctor.ui;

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
import com.alsanix.skymonkey.doctor.ui.fragment.ServiceFragment;
import com.alsanix.skymonkey.doctor.ui.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab indexes passed to start(); they must match the order of the fragments list in initView.
 */
@Deprecated
public class BackUp_NewInformationActivity extends BaseManagerStackActivity {
    private static final String EXTRA_POSITION = "extra_position";
    public static final int TAB_MEETING = 0;
    public static final int TAB_SERVICE = 1;
    public static final int TAB_OTHER = 2;
    /**
     * Page order: index 0 is MeetingListFragment and index 1 is ServiceFragment.
     */
    private List<BasePagerFragment> fragments;
    private TabLayout tabLayout;
    /**
     * Public so other code can read the selected tab; it changes only through setCurrentPosition.
     */
    public int currentPosition;
    @BindView(R.id.back_rl)
    RelativeLayout mBackRl;
    @BindView(R.id.id_viewpager)
    NoScrollViewPager mIdViewpager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_information);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initView uses mIdViewpager.
        initView();
    }

    /**
     * 初始化View
     */
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.title_tablayout);
        fragments = new ArrayList<>();
        fragments.add(new MeetingListFragment());
        fragments.add(new ServiceFragment());
        mIdViewpager.setAdapter(new MyPatientsAdapter(getSupportFragmentManager(), fragments));
        // Tabs take their titles and count from the pager adapter, so the adapter is set first.
        tabLayout.setupWithViewPager(mIdViewpager);

        // A missing extra falls back to TAB_MEETING, the first page.
        setCurrentPosition(getIntent().getIntExtra(EXTRA_POSITION, TAB_MEETING));
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }


    /**
     * 跳转至本页
     */
    public static void start(Context context, int position) {
        // The position goes into the Intent and is read back once in initView.
        Intent intent = new Intent(context, BackUp_NewInformationActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @OnClick(R.id.back_rl)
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
        // Posted on every resume, not only the first one, so subscribers receive it each time the
        // screen returns to the foreground.
        EventBus.getDefault().post(new TipReleaseResourceBean());
        // Looks up the activity to close by its class name string, so renaming that class would
        // silently stop this from taking effect.
        MyApp.stackInstance().destroyActivityByName("NotificationDoctorOutCallActivity");//移除出诊通知
    }

    public List<BasePagerFragment> getFragments() {
        return fragments;
    }

    /**
     * Keeps the field and the pager's page in step. The view pager must already be bound, so this
     * cannot run before initView.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        mIdViewpager.setCurrentItem(currentPosition);
    }
}
