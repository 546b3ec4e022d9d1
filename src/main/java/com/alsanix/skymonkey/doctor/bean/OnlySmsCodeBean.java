/*
 * Wraps one SMS code set at construction; it has the same shape as LoginUsePhoneSmsParamBean.
 */
package com.alsanix.skymonkey.doctor.bean;

public class OnlySmsCodeBean {
    private String smsCode;

    public OnlySmsCodeBean(String smsCode) {
        this.smsCode = smsCode;
    }
}
