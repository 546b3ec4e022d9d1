/*
 * Plain holder of a title code, a list of image strings and two free-text strings, each with its
 * own getter and setter and no checks on the values.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.List;

public class DoctorDatumRequestBean {
    private String titleCode;
    /**
     * The setter keeps the caller's list itself rather than a copy, so later edits to that list
     * show through getTitleImageList; it is null until set.
     */
    private List<String> titleImageList;

    private String biography;
    private String academicAchievements;

    public String getTitleCode() {
        return titleCode;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    public List<String> getTitleImageList() {
        return titleImageList;
    }

    public void setTitleImageList(List<String> titleImageList) {
        this.titleImageList = titleImageList;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public String getAcademicAchievements() {
        return academicAchievements;
    }

    public void setAcademicAchievements(String academicAchievements) {
        this.academicAchievements = academicAchievements;
    }
}
