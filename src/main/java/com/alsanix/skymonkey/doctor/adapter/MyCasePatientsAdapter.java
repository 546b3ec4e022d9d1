/*
 * Serves a list of fragment pages to a ViewPager; setFragments replaces the contents of the held
 * list in place and keeps the same list object.
 */
package com.alsanix.skymonkey.doctor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyCasePatientsAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MyCasePatientsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Empties the held list and notifies the pager before adding the new pages, so a null or empty
     * argument leaves the pager with no pages. The list given to the constructor must be mutable,
     * because clear and addAll act on it.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        notifyDataSetChanged();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
