/*
 * Carries one SMS code string, set only through the constructor, with toString as its sole reader.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class ForgetPayPasswordSmsVerityRequestBean {
    private String smsCode;

    public ForgetPayPasswordSmsVerityRequestBean(String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    public String toString() {
        return "ForgetPayPasswordSmsVerityRequestBean{" +
                "smsCode='" + smsCode + '\'' +
                '}';
    }
}
