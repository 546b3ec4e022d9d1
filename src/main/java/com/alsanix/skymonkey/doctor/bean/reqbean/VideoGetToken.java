/*
 * Holds one order number, kept as a String here.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class VideoGetToken {
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
