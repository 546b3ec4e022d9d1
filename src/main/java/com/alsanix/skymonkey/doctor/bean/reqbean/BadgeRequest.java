/*
 * Holds a list of SinceBean entries, each pairing a type code with a long timestamp. Both the list
 * and its entries are write-only, with setters and no getters.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.List;

/**
 * 角标请求：每种角标上次拉取的时间
 */
public class BadgeRequest {
    private List<SinceBean> since;

    public void setSince(List<SinceBean> since) {
        this.since = since;
    }

    public static class SinceBean {
        private int type;
        private long timestamp;

        public void setType(int type) {
            this.type = type;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
