/*
 * Gathers the identity, hospital, department and specialization values of a qualification
 * submission. Each value has its own setter, no value is checked, and no getters are defined.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.List;

/**
 * 医师资质认证资料
 */
public class UpLoadInformationRequestBean {
    private String name;
    private String idNo;
    private String image;
    private String hospitalName;
    private String hospitalAddress;
    private String hospitalAreaCode;
    /**
     * Latitude and longitude are kept as Strings, so whatever text the caller passes is stored
     * unparsed.
     */
    private String hospitalLat;
    private String hospitalLon;
    private String deptCode;
    private String deptName;
    /**
     * The list is kept by reference, so changes the caller makes after setting it show here.
     */
    private List<String> specialization;
    /**
     * A primitive flag that reads false until setSpecialJob is called.
     */
    private boolean specialJob;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public void setHospitalAreaCode(String hospitalAreaCode) {
        this.hospitalAreaCode = hospitalAreaCode;
    }

    public void setHospitalLat(String hospitalLat) {
        this.hospitalLat = hospitalLat;
    }

    public void setHospitalLon(String hospitalLon) {
        this.hospitalLon = hospitalLon;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setSpecialization(List<String> specialization) {
        this.specialization = specialization;
    }

    public void setSpecialJob(boolean specialJob) {
        this.specialJob = specialJob;
    }
}
