/*
 * A write-only paging request: page and pageSize can be set but have no getters, and both default
 * to 0.
 */
package com.alsanix.skymonkey.doctor.bean;

public class PageWithPageSizeBean {
    private int page;
    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
