/*
 * Shows order history as two pager tabs, pending and completed, each a ConsultedListFragment
 * identified by its tab constant. start opens the screen on a chosen tab through an intent extra,
 * which initViews reads before building the adapter and selecting that page. Tab titles come from
 * the fragments themselves.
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
import com.alsanix.skymonkey.doctor.ui.fragment.ConsultedListFragment;

import java.util.ArrayList;
import java.util.List;

public class ConsultedListActivity extends BasePubBarActivity {
    public static final int TAB_PENDING = 0;
    public static final int TAB_COMPLETED = 1;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * start writes and initViews reads this same key, so its spelling must stay identical in both
     * places.
     */
    private static final String EXTRA_POSITION = "positon";
    private int currentPosition = 0;
    private FragmentPagerAdapter adapter;
    private List<ConsultedListFragment> fragments;

    @Override
    public void initViews() {
        super.initViews();
        // A missing extra falls back to 0, the pending tab.
        currentPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        tabLayout = findViewById(R.id.id_tablayout);
        viewPager = findViewById(R.id.vp);
        setupViews();
    }

    private void setupViews() {
        initAdapter();
        // initAdapter always assigns adapter, so this check always passes.
        if (adapter != null) {
            viewPager.setAdapter(adapter);
        }
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager so the tab strip follows the selected page; a position
        // outside 0..1 is left to ViewPager to handle.
        viewPager.setCurrentItem(currentPosition);
    }

    private void initAdapter() {
        // Fragments are created only once and reused if the adapter is rebuilt; list order fixes
        // tab order, pending first.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new ConsultedListFragment(TAB_PENDING));
            fragments.add(new ConsultedListFragment(TAB_COMPLETED));
        }
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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

    public static void start(Context context) {
        // Opens on position 0, which is TAB_PENDING.
        start(context, 0);
    }

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, ConsultedListActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getRightIconRes() {
        // Returns no icon resource, consistent with hasRightIcon returning false.
        return 0;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consulted_list;
    }

    @Override
    public String getBarTitle() {
        return "历史订单";
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void initData() {

    }
}
