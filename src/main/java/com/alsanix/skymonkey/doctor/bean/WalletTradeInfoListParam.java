/*
 * Carries three integer request values (a business category, an app value and a page number) set
 * together through the constructor and changeable through setters.
 */
package com.alsanix.skymonkey.doctor.bean;

public class WalletTradeInfoListParam {

    /**
     * page  当前的页数
     */

    private int bizCategory;
    private int app;
    private int page;

    /**
     * The only constructor, so all three values must be supplied up front; no range check, so zero
     * or negative pages pass through.
     */
    public WalletTradeInfoListParam(int bizCategory, int app, int page) {
        this.bizCategory = bizCategory;
        this.app = app;
        this.page = page;
    }

    public int getBizCategory() {
        return bizCategory;
    }

    public void setBizCategory(int bizCategory) {
        this.bizCategory = bizCategory;
    }

    public int getApp() {
        return app;
    }

    public void setApp(int app) {
        this.app = app;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
