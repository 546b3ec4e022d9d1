/*
 * Carries a password and its repeated entry, both set only by the constructor. No code here
 * compares the two, and toString prints both values.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class ForgetPayPasswordRequestBean {
    private String password;
    private String againPassword;

    public ForgetPayPasswordRequestBean(String password, String againPassword) {
        this.password = password;
        this.againPassword = againPassword;
    }

    @Override
    public String toString() {
        return "ForgetPayPasswordRequestBean{" +
                "password='" + password + '\'' +
                ", againPassword='" + againPassword + '\'' +
                '}';
    }
}
