/*
 * Write-only request holding a parent region's code and name plus two flags; each setter stores
 * its value unchanged and nothing here reads them.
 */
package com.alsanix.skymonkey.doctor.bean;

public class CityListReq {
    private String parentCode;
    private String parentName;
    /**
     * Both booleans stay false when their setter is never called.
     */
    private boolean isCity;
    private boolean includeNopItem;

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setIsCity(boolean isCity) {
        this.isCity = isCity;
    }

    public void setIncludeNopItem(boolean includeNopItem) {
        this.includeNopItem = includeNopItem;
    }
}
