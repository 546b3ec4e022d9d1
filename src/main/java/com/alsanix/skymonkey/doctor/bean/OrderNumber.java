/*
 * Same shape as OrderNoBean: one order number that can be set but is never read here.
 */
package com.alsanix.skymonkey.doctor.bean;

public class OrderNumber {
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
