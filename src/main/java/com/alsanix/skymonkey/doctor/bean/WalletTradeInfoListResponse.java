/*
 * Holds a page of wallet trades: paging numbers, a total count and DataBean entries with a bill
 * number, description, amount and creation time. getData returns null when no list was set.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class WalletTradeInfoListResponse {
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
        private String bizBillNo;
        private String desc;
        private String amount;
        /**
         * createTime is a long here, unlike the String times in the other bill beans, so code
         * written for those string times does not apply to it directly.
         */
        private long createTime;

        public String getBizBillNo() {
            return bizBillNo;
        }

        public String getDesc() {
            return desc;
        }

        public String getAmount() {
            return amount;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
