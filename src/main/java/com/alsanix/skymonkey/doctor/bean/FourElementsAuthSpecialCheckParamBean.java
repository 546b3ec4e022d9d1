/*
 * Request like FourElementsAuthCheckParamBean with name and ID card added; it has only the default
 * constructor, so every field comes from its setter, and only smsCode has a getter.
 */
package com.alsanix.skymonkey.doctor.bean;

public class FourElementsAuthSpecialCheckParamBean {
    private String patientUid;
    private String name;
    private String idCard;
    private String bankCardNo;
    private String mobile;
    /**
     * Any field whose setter is never called stays null.
     */
    private String smsCode;

    public void setPatientUid(String patientUid) {
        this.patientUid = patientUid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
