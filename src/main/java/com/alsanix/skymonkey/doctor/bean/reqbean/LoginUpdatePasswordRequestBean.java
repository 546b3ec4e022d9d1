/*
 * Holds a new and an old password. They can be filled through the two-argument constructor, which
 * takes the new password first, or through the empty constructor followed by the setters.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class LoginUpdatePasswordRequestBean {
    private String password;
    private String oldPassword;

    public LoginUpdatePasswordRequestBean() {
    }

    public LoginUpdatePasswordRequestBean(String password, String oldPassword) {
        this.password = password;
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
