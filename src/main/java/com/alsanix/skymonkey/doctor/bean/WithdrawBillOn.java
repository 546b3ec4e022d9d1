/*
 * Holds a single withdrawal bill number string, set and read through plain accessors.
 */
package com.alsanix.skymonkey.doctor.bean;

public class WithdrawBillOn {

    private String withdrawBillNo;

    public String getWithdrawBillNo() {
        return withdrawBillNo;
    }

    public void setWithdrawBillNo(String withdrawBillNo) {
        this.withdrawBillNo = withdrawBillNo;
    }
}
