/*
 * Holds a mobile number, set only through the constructor.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class SmsSendRegisterRequestBean {
    private String mobile;

    public SmsSendRegisterRequestBean(String mobile) {
        this.mobile = mobile;
    }
}
