/*
 * Holds one boolean, which is false until setOpenClinic is called.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class ServiceToggle {

    private boolean isOpenClinic;

    public boolean isOpenClinic() {
        return isOpenClinic;
    }

    public void setOpenClinic(boolean openClinic) {
        isOpenClinic = openClinic;
    }
}
