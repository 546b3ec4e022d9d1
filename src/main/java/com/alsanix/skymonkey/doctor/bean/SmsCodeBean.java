/*
 * Holds one boolean, authStatus, which reads false until it is set through the setter.
 */
package com.alsanix.skymonkey.doctor.bean;

public class SmsCodeBean {

    /**
     * authStatus : false
     */

    private boolean authStatus;

    public boolean isAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(boolean authStatus) {
        this.authStatus = authStatus;
    }
}
