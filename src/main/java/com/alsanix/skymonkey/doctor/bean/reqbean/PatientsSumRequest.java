/*
 * Holds a doctor uid and a page number. page is declared below its accessors and stays 0 until
 * setPage is called.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class PatientsSumRequest {
    private String doctorUid;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private int page;

    public String getDoctorUid() {
        return doctorUid;
    }

    public void setDoctorUid(String doctorUid) {
        this.doctorUid = doctorUid;
    }
}
