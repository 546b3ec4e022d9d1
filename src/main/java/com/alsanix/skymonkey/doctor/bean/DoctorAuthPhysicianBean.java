/*
 * Read-only record of a doctor's identity and workplace: name, ID number and image, hospital name,
 * address, area code and coordinates, department code and name, a list of specializations and an
 * integer realnameType.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class DoctorAuthPhysicianBean {
    private String name;
    private String idNo;
    private String image;
    private String hospitalName;
    private String hospitalAddress;
    private String hospitalAreaCode;
    /**
     * hospitalLat and hospitalLon are strings, so map or distance code has to parse them into
     * numbers first.
     */
    private String hospitalLat;
    private String hospitalLon;
    private String deptCode;
    private String deptName;
    /**
     * specialization is null when never written, which differs from an empty list; check before
     * iterating.
     */
    private List<String> specialization;
    /**
     * realnameType reads 0 when unset; this class gives its values no meaning.
     */
    private int realnameType;

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getImage() {
        return image;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public String getHospitalAreaCode() {
        return hospitalAreaCode;
    }

    public String getHospitalLat() {
        return hospitalLat;
    }

    public String getHospitalLon() {
        return hospitalLon;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public List<String> getSpecialization() {
        return specialization;
    }

    public int getRealnameType() {
        return realnameType;
    }
}
