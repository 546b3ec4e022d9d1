/*
 * A write-only holder of one order number: it has a setter but no getter.
 */
package com.alsanix.skymonkey.doctor.bean;

public class OrderNoBean {
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
