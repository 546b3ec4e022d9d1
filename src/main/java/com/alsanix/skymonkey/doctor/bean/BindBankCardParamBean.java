/*
 * Request body with a name and a bank card number, set once in the constructor; nothing in the
 * class reads them back.
 */
package com.alsanix.skymonkey.doctor.bean;

public class BindBankCardParamBean {
    private String name;
    private String bankCardNo;

    public BindBankCardParamBean(String name, String bankCardNo) {
        this.name = name;
        this.bankCardNo = bankCardNo;
    }
}
