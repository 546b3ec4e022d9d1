/*
 * Holds which client side a video switch belongs to and whether the switch is on.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 描述：会诊中获取视频问诊开关返回的实体类
 */

public class CheckExpertVideoClient {

    /**
     * These constants are ints while client is a String, so a caller must convert one side before
     * comparing, for example "1" against CLIENT_ANDROID.
     */
    public static final int CLIENT_IOS = 0;  // 开关为iOS端
    public static final int CLIENT_ANDROID = 1;  // 开关为android端
    public static final int CLIENT_WEB = 2;  // 开关为web端

    private String client;  //client   开关所在端（'0':iOS 、'1':Android、'2':web）
    private boolean isSwitch;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    /**
     * The boolean setter is named setSwitch, but it writes the isSwitch field that isSwitch()
     * returns.
     */
    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }
}
