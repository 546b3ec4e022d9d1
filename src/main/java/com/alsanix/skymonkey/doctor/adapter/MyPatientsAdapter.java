/*
 * Feeds BasePagerFragment pages to a ViewPager and takes each tab title from the page's getTitle.
 * destroyItem is overridden to do nothing, so the adapter does not destroy pages that are scrolled
 * away.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsanix.skymonkey.doctor.base.BasePagerFragment;

import java.util.List;

public class MyPatientsAdapter extends FragmentPagerAdapter {
    private List<BasePagerFragment> fragments;

    public List<BasePagerFragment> getFragments() {
        return fragments;
    }

    /**
     * Only swaps the reference and does not notify the pager, so a caller must call
     * notifyDataSetChanged for the new pages to show.
     */
    public void setFragments(List<BasePagerFragment> fragments) {
        this.fragments = fragments;
    }

    public MyPatientsAdapter(FragmentManager fm, List<BasePagerFragment> fragments){
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments== null?0:fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        return fragments.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }
}
