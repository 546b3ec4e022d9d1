/*
 * Carries one pay password string set only by the constructor. toString prints it and is its only
 * reader.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class WornPayPasswordRequestBean {
    private String payPassword;

    public WornPayPasswordRequestBean(String payPassword) {
        this.payPassword = payPassword;
    }

    @Override
    public String toString() {
        return "WornPayPasswordRequestBean{" +
                "payPassword='" + payPassword + '\'' +
                '}';
    }
}
