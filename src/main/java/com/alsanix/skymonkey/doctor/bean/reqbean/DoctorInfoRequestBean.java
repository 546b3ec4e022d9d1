/*
 * Holds an image string, a list of specials and two text fields behind getters and setters, and
 * toString prints all four.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.List;

public class DoctorInfoRequestBean {
    private String image;
    /**
     * setSpecial stores the caller's list reference, so the list is shared with the caller, not
     * copied.
     */
    private List<String> special;

    @Override
    public String toString() {
        return "DoctorInfoRequestBean{" +
                "image='" + image + '\'' +
                ", special=" + special +
                ", biography='" + biography + '\'' +
                ", academicAchievements='" + academicAchievements + '\'' +
                '}';
    }

    /**
     * These fields are declared below toString, but Java lets any method read fields whatever
     * their declaration order, so toString still sees them.
     */
    private String biography;
    private String academicAchievements;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getSpecial() {
        return special;
    }

    public void setSpecial(List<String> special) {
        this.special = special;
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
