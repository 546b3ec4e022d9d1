/*
 * Read-only paged response: page, pageSize, totalCount and lastTime describe the page, and data
 * holds its DiscoveryServiceInfoListParamBeanDateBean items.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class DiscoveryServiceInfoListParamBean {
    private int page;
    private int pageSize;
    /**
     * Nothing here ties totalCount to the length of data; they are separate values and can differ.
     */
    private int totalCount;
    private long lastTime;
    private List<DiscoveryServiceInfoListParamBeanDateBean> data;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getLastTime() {
        return lastTime;
    }

    public List<DiscoveryServiceInfoListParamBeanDateBean> getData() {
        return data;
    }
}
