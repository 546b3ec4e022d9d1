/*
 * Request pairing a mobile number with an SMS code, both fixed by the constructor and never read
 * back here.
 */
package com.alsanix.skymonkey.doctor.bean;

public class FourElementsCheckSmsCodeParamBean {
    private String mobile;
    private String smsCode;

    public FourElementsCheckSmsCodeParamBean(String mobile, String smsCode) {
        this.mobile = mobile;
        this.smsCode = smsCode;
    }
}
