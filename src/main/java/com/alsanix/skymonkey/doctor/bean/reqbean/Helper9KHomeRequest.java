/*
 * Holds a user id, an app code and a boxed Long timestamp. An unset timestamp stays null, unlike
 * the int app, which defaults to 0.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class Helper9KHomeRequest {
    private String uid;
    private int app;
    private Long sinceQusestionMsgTimestamp;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setApp(int app) {
        this.app = app;
    }

    public void setSinceQusestionMsgTimestamp(Long sinceQusestionMsgTimestamp) {
        this.sinceQusestionMsgTimestamp = sinceQusestionMsgTimestamp;
    }
}
