/*
 * Six read-only profile strings: member code, image, nickname, hospital, department and level
 * name. With no constructor or setters, each reads null until reflection fills it.
 */
package com.alsanix.skymonkey.doctor.bean;

public class MyQrCodeDoctorInfoBean {
    private String memberCode;
    private String image;
    private String nickName;
    private String hospitalName;
    private String deptName;
    private String levelName;

    public String getMemberCode() {
        return memberCode;
    }

    public String getImage() {
        return image;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getLevelName() {
        return levelName;
    }
}
