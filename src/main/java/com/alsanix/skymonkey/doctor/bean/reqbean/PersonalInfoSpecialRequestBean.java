/*
 * Carries a list of strings set by the constructor. The caller's list is kept by reference rather
 * than copied, and toString prints it.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.List;

public class PersonalInfoSpecialRequestBean {
    private List<String> special;

    public PersonalInfoSpecialRequestBean(List<String> special) {
        this.special = special;
    }

    @Override
    public String toString() {
        return "PersonalInfoSpecialRequestBean{" +
                "special=" + special +
                '}';
    }
}
