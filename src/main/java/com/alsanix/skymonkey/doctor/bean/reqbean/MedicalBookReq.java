/*
 * Holds a patient code, an order number and a boolean flag behind getters and setters. The flag is
 * false until setOfficialCase is called, and its accessors drop the "is" prefix of the field name.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class MedicalBookReq {

    private String patientCode;
    private boolean isOfficialCase;
    private String orderNo;

    public String getPatientCode() {
        return patientCode;
    }

    public void setPatientCode(String patientCode) {
        this.patientCode = patientCode;
    }

    public boolean isOfficialCase() {
        return isOfficialCase;
    }

    public void setOfficialCase(boolean officialCase) {
        isOfficialCase = officialCase;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
