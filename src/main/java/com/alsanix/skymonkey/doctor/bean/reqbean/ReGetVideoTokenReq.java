/*
 * Holds a numeric channel name as a long and a uid as an int.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class ReGetVideoTokenReq {
    private long channelName;
    private int uid;

    public void setChannelName(long channelName) {
        this.channelName = channelName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
