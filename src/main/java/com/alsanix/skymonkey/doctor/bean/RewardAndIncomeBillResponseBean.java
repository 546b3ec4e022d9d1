/*
 * Describes one reward or income bill entry: amount, business type and creation time as strings,
 * plus a numeric status. It is read-only, and nothing here assigns the fields.
 */
package com.alsanix.skymonkey.doctor.bean;

public class RewardAndIncomeBillResponseBean {
    private String amount;
    private String bizType;
    private String createTime;
    private int status;

    public String getAmount() {
        return amount;
    }

    public String getBizType() {
        return bizType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}
