/*
 * Holds a bind flag plus the bound user's mobile and image strings; nothing ties them together, so
 * the strings may be set while isBind is false, and all default to false or null.
 */
package com.alsanix.skymonkey.doctor.bean;

public class IsbindBean {

    private boolean isBind;
    private String bindUserMobile;
    private String bindUserImage;

    public boolean isIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    public String getBindUserMobile() {
        return bindUserMobile;
    }

    public void setBindUserMobile(String bindUserMobile) {
        this.bindUserMobile = bindUserMobile;
    }

    public String getBindUserImage() {
        return bindUserImage;
    }

    public void setBindUserImage(String bindUserImage) {
        this.bindUserImage = bindUserImage;
    }
}
