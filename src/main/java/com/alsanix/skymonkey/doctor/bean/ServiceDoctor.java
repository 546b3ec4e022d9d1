/*
 * Describes a doctor read-only: name, title, hospital, department and a service time kept as a
 * String. Nothing here assigns the fields, so unset ones are null.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 接诊医生
 */
public class ServiceDoctor {
    private String doctorName;
    private String title;
    private String hospitalName;
    private String departName;
    private String serviceTime;

    public String getDoctorName() {
        return doctorName;
    }

    public String getTitle() {
        return title;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartName() {
        return departName;
    }

    public String getServiceTime() {
        return serviceTime;
    }
}
