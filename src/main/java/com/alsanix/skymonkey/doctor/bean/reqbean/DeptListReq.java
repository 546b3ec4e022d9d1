/*
 * Holds a single boolean flag, which is false until setIncludeNopItem is called.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class DeptListReq {

    private boolean isIncludeNopItem;

    public boolean isIncludeNopItem() {
        return isIncludeNopItem;
    }

    public void setIncludeNopItem(boolean includeNopItem) {
        isIncludeNopItem = includeNopItem;
    }
}
