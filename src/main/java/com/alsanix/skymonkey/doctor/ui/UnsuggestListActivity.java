/*
 * Hosts a single UnsuggestListFragment in a ViewPager and hides the tab bar. initViews finds the
 * views and calls setupViewPager, which builds the fragment list and an inline
 * FragmentPagerAdapter over it before attaching both to the pager. refreshFragment re-runs that
 * fragment's initFragment, and start launches this activity.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.UnsuggestListFragment;

import java.util.ArrayList;
import java.util.List;

public class UnsuggestListActivity extends BasePubBarActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter; //适配器
    private List<UnsuggestListFragment> fragments;
    
    @Override
    public void initViews() {
        super.initViews();
        tabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        tabLayout.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.vp);
        setupViewPager();
    }

    private void setupViewPager() {
        initFragments();
        // initFragments has just assigned pagerAdapter, so this check always passes here.
        if (pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        tabLayout.setupWithViewPager(viewPager); //TabLayout和ViewPager绑定
    }

    private void initFragments() {
        // The fragment list is built once; a repeated call keeps the same fragment but creates a
        // new adapter over it.
        if (fragments == null) {
            fragments = new ArrayList<>();
            UnsuggestListFragment evaluationFragment = new UnsuggestListFragment();
            fragments.add(evaluationFragment);
        }

        // Pages come straight from the list: getItem returns the fragment at that index and
        // getCount is the list size, which is one.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        };
    }

    @Override
    public void initData() {

    }

    public void refreshFragment(){
        // Index 0 is the only page; fragments stays null until initViews has run, so this must be
        // called after it.
        UnsuggestListFragment fragment = fragments.get(0);
        fragment.initFragment();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_unsuggest_list;
    }

    @Override
    public String getBarTitle() {
        return "诊断建议";
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {

    }

    public static void start(Context context){
        // The intent carries no extras, so the screen needs nothing from the caller.
        Intent intent = new Intent(context,UnsuggestListActivity.class);
        context.startActivity(intent);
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
        return true;
    }
}
