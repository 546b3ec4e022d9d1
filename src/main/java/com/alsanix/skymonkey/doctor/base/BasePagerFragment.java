/*
 * Adds one requirement to BaseFragment: subclasses must supply a title string.
 */
package com.alsanix.skymonkey.doctor.base;

public abstract class BasePagerFragment extends BaseFragment {

    public abstract String getTitle();
}
