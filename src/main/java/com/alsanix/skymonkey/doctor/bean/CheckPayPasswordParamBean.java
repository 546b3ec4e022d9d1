/*
 * Request body holding one payPassword string, set in the constructor and never read here.
 */
package com.alsanix.skymonkey.doctor.bean;

public class CheckPayPasswordParamBean {
    private String payPassword;

    public CheckPayPasswordParamBean(String payPassword) {
        this.payPassword = payPassword;
    }
}
