/*
 * Holds an SMS code and a mobile number; the constructor takes the code first.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class SmsVerifyReigsterRequestBean {
    private String smsCode;
    private String mobile;

    public SmsVerifyReigsterRequestBean(String smsCode, String mobile) {
        this.smsCode = smsCode;
        this.mobile = mobile;
    }
}
