/*
 * Carries one medicalBackground string set only by the constructor and read back only through
 * toString.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class PersonalInfoBackgroudRequestBean {

    private String medicalBackground;

    public PersonalInfoBackgroudRequestBean(String medicalBackground) {
        this.medicalBackground = medicalBackground;
    }

    @Override
    public String toString() {
        return "PersonalInfoBackgroudRequestBean{" +
                "medicalBackground='" + medicalBackground + '\'' +
                '}';
    }
}
