/*
 * Carries an old pay password and a new pay password, both set only by the constructor. toString
 * prints both values and is the class's only reader.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class WornPayPasswordCheckRequestBean {
    private String oldPayPassword;
    private String newPayPassword;

    public WornPayPasswordCheckRequestBean(String oldPayPassword, String newPayPassword) {
        this.oldPayPassword = oldPayPassword;
        this.newPayPassword = newPayPassword;
    }

    @Override
    public String toString() {
        return "WornPayPasswordCheckRequestBean{" +
                "oldPayPassword='" + oldPayPassword + '\'' +
                ", newPayPassword='" + newPayPassword + '\'' +
                '}';
    }
}
