/*
 * Carries a group id and a nested Since value, both filled through setters.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class QuestionMessageListReq {
    private String imGroupId;
    private Since since;

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public void setSince(Since since) {
        this.since = since;
    }

    /**
     * timestamp is a boxed Long that stays null until set; type starts at 0.
     */
    public static class Since {
        private int type;
        private Long timestamp;

        public void setType(int type) {
            this.type = type;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
