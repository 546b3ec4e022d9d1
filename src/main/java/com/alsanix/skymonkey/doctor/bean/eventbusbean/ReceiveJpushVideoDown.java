/*
 * Pairs an order number with a push type so a receiver can mark video as disconnected for that
 * order. Both values come from the constructor and can later be replaced through setters.
 */
package com.alsanix.skymonkey.doctor.bean.eventbusbean;

/**
 * 通知文字直播界面显示视频断开的状态栏
 */

public class ReceiveJpushVideoDown {
    private String orderNo;
    /**
     * 0代表患者网络弱，切换语音会话 3治疗师无法调取摄像头，只能使用语音会话   CustomContentPayloadRes里的mMediaType
     */
    private int jPushType;
    /**
     * No null or range check is made: a null orderNo, or a type other than 0 or 3, is stored
     * unchanged.
     */
    public ReceiveJpushVideoDown(String orderNo, int jPushType) {
        this.orderNo = orderNo;
        this.jPushType = jPushType;
    }

    public int getjPushType() {
        return jPushType;
    }

    public void setjPushType(int jPushType) {
        this.jPushType = jPushType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


}
