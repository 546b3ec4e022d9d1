/*
 * Mutable holder of a case: the patient's name, image, sex and age, the symptom and diagnosis, a
 * list of image strings and an OfflineDoctor.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.ArrayList;

public class CaseListBean {
    private String name;
    private String image;
    /**
     * sex and age are kept as strings, so this class does no number parsing on them.
     */
    private String sex;
    private String age;
    private String symptom;
    private String diagnose;
    private ArrayList<String> imageList;
    private OfflineDoctor offlineDoctor;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean;
     * setImageList likewise keeps the caller's list.
     */
    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public OfflineDoctor getOfflineDoctor() {
        return offlineDoctor;
    }

    public void setOfflineDoctor(OfflineDoctor offlineDoctor) {
        this.offlineDoctor = offlineDoctor;
    }
}
