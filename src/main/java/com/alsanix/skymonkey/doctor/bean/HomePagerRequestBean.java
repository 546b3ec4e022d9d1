/*
 * Wraps one doctorUid string; toString prints it quoted, so a null id shows as doctorUid='null'.
 */
package com.alsanix.skymonkey.doctor.bean;

public class HomePagerRequestBean {
    private String doctorUid;
    @Override
    public String toString() {
        return "HomePagerRequestBean{" +
                "doctorUid='" + doctorUid + '\'' +
                '}';
    }
    public String getDoctorUid() {
        return doctorUid;
    }

    public void setDoctorUid(String doctorUid) {
        this.doctorUid = doctorUid;
    }
}
