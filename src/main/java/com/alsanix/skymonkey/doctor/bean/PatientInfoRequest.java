/*
 * Wraps a single patientUid string, which stays null until it is set.
 */
package com.alsanix.skymonkey.doctor.bean;

public class PatientInfoRequest {
    private String patientUid;

    public String getPatientUid() {
        return patientUid;
    }

    public void setPatientUid(String patientUid) {
        this.patientUid = patientUid;
    }
}
