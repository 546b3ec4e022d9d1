/*
 * Holds a patient's identifiers, name, image, mobile, age, location, real-name status and sex,
 * exposed through getters only. No field is assigned in the class itself.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 扫码得到的患者信息
 */
public class ScanTwoDimPinfoV2Bean {
    private String patientUid;
    /**
     * The patient has two identifiers, a String uid and a numeric code; they are separate fields
     * and neither is derived from the other.
     */
    private long patientCode;
    private String name;
    private String image;
    private String mobile;
    private int age;
    private String location;
    /**
     * realnameStatus and sex are plain int codes, and 0 is what an unset value reads as.
     */
    private int realnameStatus;
    private int sex;

    public String getPatientUid() {
        return patientUid;
    }

    public long getPatientCode() {
        return patientCode;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getMobile() {
        return mobile;
    }

    public int getAge() {
        return age;
    }

    public String getLocation() {
        return location;
    }

    public int getRealnameStatus() {
        return realnameStatus;
    }

    public int getSex() {
        return sex;
    }
}
