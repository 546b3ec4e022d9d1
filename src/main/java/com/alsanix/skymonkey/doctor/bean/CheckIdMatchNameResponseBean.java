/*
 * Carries the result of an identity check: whether a binding exists, the bound user's mobile
 * number and image, and a real-name level. All values come from outside and are only stored here.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 描述：身份校验响应bean
 */
public class CheckIdMatchNameResponseBean {

    private boolean isBind;
    private String bindUserMobile;
    private String bindUserImage;
    private int realnameLevel;

    /**
     * The getter is named getIsBind rather than isBind, and any mapping or caller that looks up
     * this property must use that name.
     */
    public boolean getIsBind() {
        return isBind;
    }

    public void setIsBind(boolean bind) {
        isBind = bind;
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

    /**
     * This is 0 until it is set, so an unset level cannot be told apart from a level of 0.
     */
    public int getRealnameLevel() {
        return realnameLevel;
    }

    public void setRealnameLevel(int realnameLevel) {
        this.realnameLevel = realnameLevel;
    }
}
