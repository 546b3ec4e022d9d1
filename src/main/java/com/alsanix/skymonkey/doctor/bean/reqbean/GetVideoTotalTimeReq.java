/*
 * Holds one order number, write-only through its setter.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class GetVideoTotalTimeReq {
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
