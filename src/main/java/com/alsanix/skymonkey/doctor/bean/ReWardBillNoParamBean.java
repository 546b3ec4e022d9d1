/*
 * Request body carrying a single reward bill number, which stays null until setRewardBillNo
 * assigns it.
 */
package com.alsanix.skymonkey.doctor.bean;

public class ReWardBillNoParamBean {

    private String rewardBillNo;

    public String getRewardBillNo() {
        return rewardBillNo;
    }

    public void setRewardBillNo(String rewardBillNo) {
        this.rewardBillNo = rewardBillNo;
    }
}
