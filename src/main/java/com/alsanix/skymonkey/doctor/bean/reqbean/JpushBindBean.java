/*
 * Holds a registration id and a target string, both write-only through setters.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class JpushBindBean {
    private String registrationId;
    private String target;

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
