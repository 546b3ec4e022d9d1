/*
 * Holds a mobile number and a password, both fixed at construction with no accessors.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class LoginRequestBean {
    private String mobile;
    private String password;

    public LoginRequestBean(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
