/*
 * Holds a page number and an app value, both ints starting at 0.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class ServiceOrderListRequest {
    private int page;
    private int app;

    public void setPage(int page) {
        this.page = page;
    }

    public void setApp(int app) {
        this.app = app;
    }
}
