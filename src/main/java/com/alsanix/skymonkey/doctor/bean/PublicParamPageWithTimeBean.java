/*
 * A write-only request with a page, a long start time and an app int, all defaulting to 0.
 */
package com.alsanix.skymonkey.doctor.bean;

public class PublicParamPageWithTimeBean {
    private int page;
    private long startTime;
    private int app;

    public void setPage(int page) {
        this.page = page;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setApp(int app) {
        this.app = app;
    }
}
