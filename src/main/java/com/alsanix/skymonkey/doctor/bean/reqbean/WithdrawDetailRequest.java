/*
 * Holds one withdrawBillNo string behind a getter and setter; it is null until set.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class WithdrawDetailRequest {
    private String withdrawBillNo;

    public String getWithdrawBillNo() {
        return withdrawBillNo;
    }

    public void setWithdrawBillNo(String withdrawBillNo) {
        this.withdrawBillNo = withdrawBillNo;
    }
}
