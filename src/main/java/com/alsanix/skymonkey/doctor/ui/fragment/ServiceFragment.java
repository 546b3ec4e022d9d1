/*
 * Hosts a pager of ServicePagerFragment pages that keeps returning to the middle page (index 1).
 * The adapter reads pagerFragments live, and initFragment hands that same list to callers. The
 * list must hold at least two pages before a side page can be selected. Leaving the middle page
 * tells the middle fragment which way the user moved, then snaps back to it.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.ui.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 服务Fragment
 */
@Deprecated
public class ServiceFragment extends BasePagerFragment {

    private static final int defaultPageIndex = 1;
    public boolean userVisible;
    private FragmentPagerAdapter pagerAdapter;
    private List<ServicePagerFragment> pagerFragments;
    private NoScrollViewPager viewPager;
    private int lastPosition;

    /**
     * Returns the live list the adapter reads, so adding to it changes the pager's pages.
     */
    public List<ServicePagerFragment> initFragment() {
        return pagerFragments;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_service,null);
    }

    @Override
    public void initView() {
        viewPager = rootView.findViewById(R.id.vp);
        pagerFragments = new ArrayList<>();
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pagerFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pagerFragments.get(position);
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Example: moving from page 1 to page 2 gives direction true and lastPosition 2.
                // The snap back then selects page 1, giving direction false and lastPosition 1,
                // and the middle-page check returns before setConsultFlag is called again.
                boolean direction = position - lastPosition > 0 ? true : false;
                lastPosition = position;

                if (position == defaultPageIndex) { // 已在中间页时不处理
                    return;
                }

                pagerFragments.get(defaultPageIndex).setConsultFlag(direction);// direction 为 true 表示向后翻页
                viewPager.setCurrentItem(defaultPageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(defaultPageIndex); // 默认初始到第二页

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is stored before the base class handles the hint and is readable through the
        // public field.
        this.userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public String getTitle() {
        return "患者预约";
    }

    @Override
    public void initData() {

    }
}
