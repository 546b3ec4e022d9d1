/*
 * Write-only request carrying a single targetType string set through its setter.
 */
package com.alsanix.skymonkey.doctor.bean;

public class EixtLoginBean {
    private String targetType;

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
