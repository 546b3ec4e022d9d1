/*
 * Read-only home payload: a new-question flag, the last question message's timestamp and a list of
 * title and URL items.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class Helper9KHomeBean {
    private boolean hasNewQuestionMsg;
    /**
     * The timestamp is a boxed Long and can be null, so unboxing it into a long without a check
     * throws NullPointerException.
     */
    private Long lastQusestionMsgTimestamp;
    private List<DataBean> data;

    public boolean isHasNewQuestionMsg() {
        return hasNewQuestionMsg;
    }

    public Long getLastQusestionMsgTimestamp() {
        return lastQusestionMsgTimestamp;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
