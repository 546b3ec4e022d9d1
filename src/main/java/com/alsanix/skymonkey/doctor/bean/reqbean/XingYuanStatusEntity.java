/*
 * Holds an int Error, two int fields Euid and Puid, and a Ts string, each with a getter and
 * setter. Ts is kept as text, not as a number.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class XingYuanStatusEntity {

    private int Error;
    private int Euid;
    private int Puid;
    private String Ts;


    /**
     * These are two named values for Error, 500 and 501. Error itself stays 0 until setError is
     * called, so it matches neither constant by default.
     */
    public static final int ERROR_EXPERT_CLOSE = 500;
    public static final int ERROR_PATIENT_CLOSE = 501;

    public int getError() {
        return Error;
    }

    public void setError(int Error) {
        this.Error = Error;
    }

    public int getEuid() {
        return Euid;
    }

    public void setEuid(int Euid) {
        this.Euid = Euid;
    }

    public int getPuid() {
        return Puid;
    }

    public void setPuid(int Puid) {
        this.Puid = Puid;
    }

    public String getTs() {
        return Ts;
    }

    public void setTs(String Ts) {
        this.Ts = Ts;
    }
}
