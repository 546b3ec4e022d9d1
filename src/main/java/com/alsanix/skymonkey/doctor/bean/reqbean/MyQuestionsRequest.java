/*
 * Holds a page number and one Since value, which pairs a type code with a long timestamp. Unlike
 * BadgeRequest, it takes a single Since rather than a list.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class MyQuestionsRequest {
    private int page;
    private Since since;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSince(Since since) {
        this.since = since;
    }

    public static class Since {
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
