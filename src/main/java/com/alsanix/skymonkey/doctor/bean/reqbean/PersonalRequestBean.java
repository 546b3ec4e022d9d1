/*
 * Holds one academicAchievements string behind a getter and setter; it is null until set.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class PersonalRequestBean {

    private String academicAchievements;

    public String getAcademicAchievements() {
        return academicAchievements;
    }

    public void setAcademicAchievements(String academicAchievements) {
        this.academicAchievements = academicAchievements;
    }
}
