/*
 * Wraps an old password string set at construction, with no accessor.
 */
package com.alsanix.skymonkey.doctor.bean;

public class OldPassWordCheck {
    private String oldPassword;

    public OldPassWordCheck(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
