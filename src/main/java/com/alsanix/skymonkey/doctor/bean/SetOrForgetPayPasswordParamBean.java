/*
 * Holds a new payment password and its repeated entry, both set once by the constructor with no
 * getters or setters.
 */
package com.alsanix.skymonkey.doctor.bean;

public class SetOrForgetPayPasswordParamBean {
    private String password;
    private String againPassword;

    public SetOrForgetPayPasswordParamBean(String password, String againPassword) {
        this.password = password;
        this.againPassword = againPassword;
    }
}
