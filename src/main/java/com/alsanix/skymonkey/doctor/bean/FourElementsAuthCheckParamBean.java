/*
 * Request for a four-element check carrying the patient UID, bank card number, mobile and SMS
 * code. It is filled either through the full constructor or through the empty one followed by the
 * setters; only smsCode can be read back.
 */
package com.alsanix.skymonkey.doctor.bean;

public class FourElementsAuthCheckParamBean {
    private String patientUid;
    private String bankCardNo;
    private String mobile;
    private String smsCode;

    /**
     * The empty constructor leaves all four fields null until their setters run.
     */
    public FourElementsAuthCheckParamBean() {
    }

    public FourElementsAuthCheckParamBean(String patientUid, String bankCardNo, String mobile, String smsCode) {
        this.patientUid = patientUid;
        this.bankCardNo = bankCardNo;
        this.mobile = mobile;
        this.smsCode = smsCode;
    }

    public void setPatientUid(String patientUid) {
        this.patientUid = patientUid;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * smsCode is the only value with a getter, so it is the only field callers can inspect before
     * sending.
     */
    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
