/*
 * Holds one medicalBackground string behind a getter and setter; it is null until set.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class UpdateMedicalBackground {
    private String medicalBackground;

    public String getMedicalBackground() {
        return medicalBackground;
    }

    public void setMedicalBackground(String medicalBackground) {
        this.medicalBackground = medicalBackground;
    }
}
