/*
 * Holds a doctor's image value to send, set through its only method.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class DoctorHeaderRequestBean {
    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
