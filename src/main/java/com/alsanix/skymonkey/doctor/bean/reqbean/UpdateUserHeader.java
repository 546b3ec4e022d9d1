/*
 * Holds one image string, set through its setter.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class UpdateUserHeader {
    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
