/*
 * Holds one order number, kept as a long.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class SerInVideo {
    private long orderNo;

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }
}
