/*
 * Immutable profile card: the constructor sets image, hospital name, hospital level name, person
 * name, title name and department name, and only getters follow.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 会诊专家名片
 */
public class ExpertProfile {
    private String image;
    private String hospitalName;
    private String hospitalLevelName;
    private String name;
    private String titleName;
    private String deptName;

    /**
     * Arguments are stored as given, in this order, with no null checks; since all six are
     * strings, swapping two still compiles but mislabels the card.
     */
    public ExpertProfile(String image, String hospitalName, String hospitalLevelName, String name, String titleName, String deptName) {
        this.image = image;
        this.hospitalName = hospitalName;
        this.hospitalLevelName = hospitalLevelName;
        this.name = name;
        this.titleName = titleName;
        this.deptName = deptName;
    }

    public String getImage() {
        return image;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalLevelName() {
        return hospitalLevelName;
    }

    public String getName() {
        return name;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getDeptName() {
        return deptName;
    }
}
