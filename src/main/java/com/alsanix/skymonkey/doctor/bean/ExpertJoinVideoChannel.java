/*
 * Read-only holder of one orderNo string, which reads null until written.
 */
package com.alsanix.skymonkey.doctor.bean;

public class ExpertJoinVideoChannel {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
