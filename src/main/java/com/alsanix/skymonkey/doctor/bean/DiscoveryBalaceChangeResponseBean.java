/*
 * Read-only balance-change records: lastTime sits beside a list of DataBean entries, each with an
 * integer business category and remark type, a bill number, a type description, an amount string,
 * a creation time and a remark.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class DiscoveryBalaceChangeResponseBean {
    /**
     * lastTime and createTime are longs that read 0 when never set; this class fixes no unit for
     * them.
     */
    private long lastTime;
    private List<DataBean> data;

    public long getLastTime() {
        return lastTime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int bizCategory;
        private String bizBillNo;
        private String bizTypeDesc;
        /**
         * amount is text, so any sum or comparison must parse it first.
         */
        private String amount;
        private long createTime;
        private int remarkType;
        private String remark;

        public int getBizCategory() {
            return bizCategory;
        }

        public String getBizBillNo() {
            return bizBillNo;
        }

        public String getBizTypeDesc() {
            return bizTypeDesc;
        }

        public String getAmount() {
            return amount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getRemarkType() {
            return remarkType;
        }

        public String getRemark() {
            return remark;
        }
    }
}
