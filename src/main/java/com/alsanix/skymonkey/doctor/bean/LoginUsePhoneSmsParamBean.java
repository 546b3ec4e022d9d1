/*
 * Wraps one SMS code, fixed at construction, with no accessor.
 */
package com.alsanix.skymonkey.doctor.bean;

public class LoginUsePhoneSmsParamBean {
    private String smsCode;

    public LoginUsePhoneSmsParamBean(String smsCode) {
        this.smsCode = smsCode;
    }
}
