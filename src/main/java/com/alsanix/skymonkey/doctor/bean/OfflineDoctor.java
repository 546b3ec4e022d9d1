/*
 * Four mutable strings with both getters and setters, unlike most sibling beans, so instances can
 * be built and filled in code rather than only reflectively.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 线下就诊医生
 */
public class OfflineDoctor {
    private String doctorName;
    private String hospitalName;
    private String departName;
    private String treatTime;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getTreatTime() {
        return treatTime;
    }

    /**
     * treatTime is a free String, so its format is up to the caller; nothing here validates it.
     */
    public void setTreatTime(String treatTime) {
        this.treatTime = treatTime;
    }
}
