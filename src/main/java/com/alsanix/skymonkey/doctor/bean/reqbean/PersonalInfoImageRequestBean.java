/*
 * Carries one head string set only by the constructor; toString is its only reader.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class PersonalInfoImageRequestBean {
    private String head;

    @Override
    public String toString() {
        return "PersonalInfoImageRequestBean{" +
                "head='" + head + '\'' +
                '}';
    }

    public PersonalInfoImageRequestBean(String head) {
        this.head = head;
    }
}
