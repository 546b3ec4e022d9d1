/*
 * Holds the version string to send; it has a setter but no getter.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class AppVersionCheckReq {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
