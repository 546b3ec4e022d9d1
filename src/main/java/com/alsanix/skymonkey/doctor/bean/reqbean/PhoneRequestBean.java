/*
 * Holds one phone number, write-only through its setter.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class PhoneRequestBean {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
