/*
 * Holds one int app value, which is 0 until setApp is called.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class RequsetHelpDoc {

    private int app;

    public int getApp() {
        return app;
    }

    public void setApp(int app) {
        this.app = app;
    }
}
