/*
 * Holds a page number, a nullable Long beforeTimestamp and a to string, all set by the
 * constructor; the class has no getters or setters.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class ImHistoryReq {
    private int page;
    private Long beforeTimestamp;
    private String to;

    public ImHistoryReq(int page, Long beforeTimestamp, String to) {
        this.page = page;
        this.beforeTimestamp = beforeTimestamp;
        this.to = to;
    }
}
