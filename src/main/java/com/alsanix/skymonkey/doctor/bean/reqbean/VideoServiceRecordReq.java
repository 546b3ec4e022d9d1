/*
 * Holds three strings and an int rType behind getters and setters. rType starts at 0, which equals
 * RTYPE_SDK_OLD_VERSION, so a request whose setrType is never called carries the old-version
 * value.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class VideoServiceRecordReq {
    private String enType;
    private String enSecret;
    private String channelName;
    private int rType; // RTYPE_SDK_OLD_VERSION or RTYPE_SDK_NEW_VERSION

    public String getEnType() {
        return enType;
    }

    public void setEnType(String enType) {
        this.enType = enType;
    }

    public String getEnSecret() {
        return enSecret;
    }

    public void setEnSecret(String enSecret) {
        this.enSecret = enSecret;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }


    /**
     * These constants are 0 and 1; nothing in this class checks that setrType receives one of
     * them.
     */
    public static final int RTYPE_SDK_OLD_VERSION = 0;
    public static final int RTYPE_SDK_NEW_VERSION = 1;

    public int getrType() {
        return rType;
    }

    public void setrType(int rType) {
        this.rType = rType;
    }


}
