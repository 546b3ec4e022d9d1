/*
 * A write-only pair of old and new pay passwords: there are setters but no getters, so the fields
 * are read only reflectively.
 */
package com.alsanix.skymonkey.doctor.bean;

public class ModifyPayPasswordParamBean {
    private String oldPayPassword;
    private String newPayPassword;

    public void setOldPayPassword(String oldPayPassword) {
        this.oldPayPassword = oldPayPassword;
    }

    public void setNewPayPassword(String newPayPassword) {
        this.newPayPassword = newPayPassword;
    }
}
