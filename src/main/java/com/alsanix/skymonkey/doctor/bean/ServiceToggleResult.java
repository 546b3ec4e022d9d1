/*
 * Result holding one boolean, openClinicStatus, which reads false until it is set through the
 * setter or by whatever fills the object.
 */
package com.alsanix.skymonkey.doctor.bean;

public class ServiceToggleResult {

    /**
     * openClinicStatus : true
     */

    private boolean openClinicStatus;

    public boolean isOpenClinicStatus() {
        return openClinicStatus;
    }

    public void setOpenClinicStatus(boolean openClinicStatus) {
        this.openClinicStatus = openClinicStatus;
    }
}
