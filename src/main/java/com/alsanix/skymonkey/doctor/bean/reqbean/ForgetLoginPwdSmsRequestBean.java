/*
 * Holds only the mobile number, set by the constructor.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class ForgetLoginPwdSmsRequestBean {
    private String mobile;

    public ForgetLoginPwdSmsRequestBean(String mobile) {
        this.mobile = mobile;
    }
}
