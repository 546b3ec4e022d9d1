/*
 * orderNo can only be read here, while type can be both read and changed through setType.
 */
package com.alsanix.skymonkey.doctor.bean.push;

/**
 * 推送消息：订单号与推送类型
 */
public class PublicPushMsg {
    private String orderNo;
    private int type;

    public String getOrderNo() {
        return orderNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
