/*
 * Carries one biography string set only by the constructor and read back only through toString.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class PersonalInfoBiogrphyRequestBean {
    private String biography;

    @Override
    public String toString() {
        return "PersonalInfoBiogrphyRequestBean{" +
                "biography='" + biography + '\'' +
                '}';
    }

    public PersonalInfoBiogrphyRequestBean(String biography) {
        this.biography = biography;
    }
}
