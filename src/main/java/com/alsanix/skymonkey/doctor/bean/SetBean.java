/*
 * Bundles three account setting states: an int physician review status and two booleans saying
 * whether a login password and a payment password are set. Values are stored as given; an unset
 * status reads 0 and unset flags read false.
 */
package com.alsanix.skymonkey.doctor.bean;

public class SetBean {

    /**
     * physicianAuthStatus : 3
     * loginPwdSetStatus : true
     * paymentPwdSetStatus : true
     */

    private int physicianAuthStatus;
    private boolean loginPwdSetStatus;
    private boolean paymentPwdSetStatus;

    public int getPhysicianAuthStatus() {
        return physicianAuthStatus;
    }

    public void setPhysicianAuthStatus(int physicianAuthStatus) {
        this.physicianAuthStatus = physicianAuthStatus;
    }

    public boolean isLoginPwdSetStatus() {
        return loginPwdSetStatus;
    }

    public void setLoginPwdSetStatus(boolean loginPwdSetStatus) {
        this.loginPwdSetStatus = loginPwdSetStatus;
    }

    public boolean isPaymentPwdSetStatus() {
        return paymentPwdSetStatus;
    }

    public void setPaymentPwdSetStatus(boolean paymentPwdSetStatus) {
        this.paymentPwdSetStatus = paymentPwdSetStatus;
    }
}
