/*
 * A write-only holder of a login flag: it has a setter but no getter.
 */
package com.alsanix.skymonkey.doctor.bean;

public class LoginStatusEntity {
    private boolean login;

    public void setLogin(boolean login) {
        this.login = login;
    }
}
