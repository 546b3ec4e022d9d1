/*
 * Holds an int type and an open flag, which read 0 and false until set.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class UpDateStatuRequest {
    private int type;
    private boolean open;

    public void setType(int type) {
        this.type = type;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
