/*
 * Wraps a mobile number set once at construction, with no accessor.
 */
package com.alsanix.skymonkey.doctor.bean;

public class MobileParamBean {
    private String mobile;

    public MobileParamBean(String mobile) {
        this.mobile = mobile;
    }
}
