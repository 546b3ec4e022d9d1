/*
 * Wraps a single bank card number, set by the constructor or the setter and stored exactly as
 * given, with no format check.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 描述：银行卡号参数
 */
public class BankCardNumberParamBean {

    private String bankCardNo;

    public BankCardNumberParamBean(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }


}
