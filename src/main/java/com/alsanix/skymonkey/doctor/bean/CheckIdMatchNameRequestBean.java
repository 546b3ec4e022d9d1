/*
 * Bundles the four inputs of an identity check: a patient uid, a name, an ID card number and a
 * special-job flag. The constructor fills all four at once, and the setters can replace any of
 * them afterwards without validation.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 描述：身份校验请求bean
 */
public class CheckIdMatchNameRequestBean {


    /**
     * Sets every field in one step; the fields are declared below it, which does not matter in
     * Java because field order in the source does not affect this assignment.
     */
    public CheckIdMatchNameRequestBean(String patientUid, String name, String idCard, boolean isSpecialJob) {
        this.patientUid = patientUid;
        this.name = name;
        this.idCard = idCard;
        this.isSpecialJob = isSpecialJob;
    }

    private String patientUid;
    private String name;
    private String idCard;
    private boolean isSpecialJob;

    public String getPatientUid() {
        return patientUid;
    }

    public void setPatientUid(String patientUid) {
        this.patientUid = patientUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public boolean isSpecialJob() {
        return isSpecialJob;
    }

    /**
     * The parameter name differs from the field, so the plain assignment needs no this prefix.
     */
    public void setSpecialJob(boolean specialJob) {
        isSpecialJob = specialJob;
    }
}
