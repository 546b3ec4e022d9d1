/*
 * Holds a read-only doctor profile with an id, name and hospital. It keeps both a department code
 * and a department name, so callers can use either the code or the display name.
 */
package com.alsanix.skymonkey.doctor.bean;

public class UploadDoctorProfileBean {
    private String uid;
    private String name;
    private String hospitalName;
    private String deptCode;
    private String deptName;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptName() {
        return deptName;
    }
}
