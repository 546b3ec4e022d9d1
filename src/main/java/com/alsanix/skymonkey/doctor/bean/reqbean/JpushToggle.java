/*
 * Holds one boolean, which is false until setIsReceive is called.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class JpushToggle {

    private boolean isReceive;

    public boolean isIsReceive() {
        return isReceive;
    }

    public void setIsReceive(boolean isReceive) {
        this.isReceive = isReceive;
    }
}
