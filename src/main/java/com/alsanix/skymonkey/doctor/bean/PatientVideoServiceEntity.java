/*
 * Holds order, chat room and patient fields, plus case images and two doctors, all read-only
 * through getters.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.ArrayList;

/**
 * 视频咨询订单中的患者与病例
 */
public class PatientVideoServiceEntity {
    private String orderNo;
    /**
     * A boxed Integer, so it can be null when unset; unboxing it into an int would then throw a
     * NullPointerException.
     */
    private Integer bizType;
    private String imRoomId;
    private String patientCode;
    /**
     * An int count that reads 0 when unset; V2 has no such field.
     */
    private int orderCount;
    private String name;
    private String image;
    /**
     * Sex and age are Strings here but ints in PatientVideoServiceEntityV2, so values need
     * conversion when moving between the two types.
     */
    private String sex;
    private String age;
    private String symptom;
    private String diagnose;
    private ArrayList<String> imageList;
    private OfflineDoctor offlineDoctor;
    private ServiceDoctor serviceDoctor;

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

    public int getOrderCount() {
        return orderCount;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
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

    public ServiceDoctor getServiceDoctor() {
        return serviceDoctor;
    }
}
