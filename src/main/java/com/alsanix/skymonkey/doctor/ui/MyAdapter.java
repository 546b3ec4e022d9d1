/*
 * Shows a fixed list of pager fragments as ViewPager pages, with each fragment supplying its own
 * tab title. Page count, page content and titles are all read from the same list, so the list must
 * be set before the pager asks for pages.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsanix.skymonkey.doctor.base.BasePagerFragment;

import java.util.List;

class MyAdapter extends FragmentPagerAdapter {

    /**
     * Read on every call and never copied, so it must not be null and must not change while the
     * pager shows it; the one-argument constructor leaves it null until it is assigned.
     */
    public List<BasePagerFragment> fragments;

    public MyAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyAdapter(FragmentManager fm, List<BasePagerFragment> list) {
        super(fm);
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    @Override
    public int getCount() {
        // The size decides how many positions the pager asks for, so getItem and getPageTitle are
        // only called with indexes inside the list.
        return fragments.size();
    }

    // Pages are kept alive: nothing is destroyed here
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
