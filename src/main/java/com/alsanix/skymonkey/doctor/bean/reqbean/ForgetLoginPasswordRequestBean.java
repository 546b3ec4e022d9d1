/*
 * Holds a mobile number, a new password and an SMS code, all set once by the constructor with no
 * accessors.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class ForgetLoginPasswordRequestBean {
    private String mobile;
    private String password;
    private String smsCode;

    public ForgetLoginPasswordRequestBean(String mobile, String password, String smsCode) {
        this.mobile = mobile;
        this.password = password;
        this.smsCode = smsCode;
    }
}
