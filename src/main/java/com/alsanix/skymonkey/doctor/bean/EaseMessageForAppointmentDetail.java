/*
 * Wraps only an EaseMessage.Ext payload, read through getExtFinal, which may return null.
 */
package com.alsanix.skymonkey.doctor.bean;

public class EaseMessageForAppointmentDetail {
    private EaseMessage.Ext extFinal;

    public EaseMessage.Ext getExtFinal() {
        return extFinal;
    }
}
