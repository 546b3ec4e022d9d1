/*
 * Holds one withdrawal's status code, amount, account summary, remark and creation time. The
 * amount and time are strings, and nothing here parses or checks them.
 */
package com.alsanix.skymonkey.doctor.bean;

public class WithdrawDetailBean {
    private int status;
    private String amount;
    private String accountSummary;
    private String remark;
    private String createTime;

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getAccountSummary() {
        return accountSummary;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }
}
