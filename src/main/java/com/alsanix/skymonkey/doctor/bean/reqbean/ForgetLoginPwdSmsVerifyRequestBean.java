/*
 * Pairs a mobile number with an SMS code, both fixed at construction.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class ForgetLoginPwdSmsVerifyRequestBean {
    private String mobile;
    private String smsCode;

    public ForgetLoginPwdSmsVerifyRequestBean(String mobile, String smsCode) {
        this.mobile = mobile;
        this.smsCode = smsCode;
    }
}
