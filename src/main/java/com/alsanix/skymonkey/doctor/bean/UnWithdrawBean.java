/*
 * Holds a page of bills not yet withdrawn: paging numbers, a total count and a list of DataBean
 * entries, each with a bill code, description, status and creation time as strings. If no list was
 * set, getData returns null rather than an empty list.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class UnWithdrawBean {
    private int page;
    private int pageSize;
    private int totalCount;
    private List<DataBean> data;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String billCode;
        private String desc;
        private String status;
        private String createTime;

        public String getBillCode() {
            return billCode;
        }

        public String getDesc() {
            return desc;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
