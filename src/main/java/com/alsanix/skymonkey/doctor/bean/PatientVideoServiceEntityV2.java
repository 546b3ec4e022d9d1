/*
 * Carries the same order and patient data as PatientVideoServiceEntity, but with int sex and age,
 * no order count and no service doctor; it reuses the shared OfflineDoctor type. Getters only.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.ArrayList;

public class PatientVideoServiceEntityV2 {
    private String orderNo;
    /**
     * A boxed Integer, so it may be null and must be checked before unboxing.
     */
    private Integer bizType;
    private String imRoomId;
    private String patientCode;
    private String name;
    private String image;
    /**
     * Primitive ints read 0 when unset, so a missing value looks the same as a real 0.
     */
    private int sex;
    private int age;
    private String symptom;
    private String diagnose;
    private ArrayList<String> imageList;
    private OfflineDoctor offlineDoctor;

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getBizType() {
        return bizType;
    }

    public String getImRoomId() {
        return imRoomId;
    }

    public String getPatientCode() {
        return patientCode;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getSymptom() {
        return symptom;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public OfflineDoctor getOfflineDoctor() {
        return offlineDoctor;
    }
}
