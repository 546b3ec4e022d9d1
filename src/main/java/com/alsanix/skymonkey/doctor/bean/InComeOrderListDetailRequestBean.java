/*
 * Carries one incomeBillNo through a plain getter and setter; as a String it is not bounded by any
 * integer range.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 单条记录详情查询----的request
 */
public class InComeOrderListDetailRequestBean {
    /**
     * incomeBillNo : 20190522182651393419
     */

    private String incomeBillNo;

    public String getIncomeBillNo() {
        return incomeBillNo;
    }

    public void setIncomeBillNo(String incomeBillNo) {
        this.incomeBillNo = incomeBillNo;
    }
}
