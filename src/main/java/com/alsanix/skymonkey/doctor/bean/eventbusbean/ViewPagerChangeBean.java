/*
 * Holds the identifier of the page now shown, as a string set at construction. The field is
 * public, so it can also be read or replaced directly.
 */
package com.alsanix.skymonkey.doctor.bean.eventbusbean;

/**
 * 查看患者档案切换fragment后
 */

public class ViewPagerChangeBean {

    public String currentItem;

    public ViewPagerChangeBean(String currentItem) {
        this.currentItem = currentItem;
    }

    public String getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(String currentItem) {
        this.currentItem = currentItem;
    }
}
