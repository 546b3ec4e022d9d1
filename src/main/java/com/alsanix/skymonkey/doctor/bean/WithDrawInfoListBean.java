/*
 * Holds a page of withdrawal records with paging numbers and a total count. Each record is a
 * WithDrawDetailListSubDataBean, and getData returns the list as stored.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class WithDrawInfoListBean {
    private int page;
    private int pageSize;
    private int totalCount;
    private List<WithDrawDetailListSubDataBean> data;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<WithDrawDetailListSubDataBean> getData() {
        return data;
    }
}
