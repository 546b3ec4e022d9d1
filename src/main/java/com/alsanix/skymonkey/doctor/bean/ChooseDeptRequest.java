/*
 * Write-only request holder for a hospitalName; nothing reads it back.
 */
package com.alsanix.skymonkey.doctor.bean;

public class ChooseDeptRequest {
    private String hospitalName;

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
