/*
 * Holds the five string values passed around when an order is accepted: a channel token, expert
 * and patient uids, an IM room id and a record token. Each value sits behind a plain getter and
 * setter with no checks, so any of them stays null until it is set.
 */
package com.alsanix.skymonkey.doctor.bean;

public class AcceptOrderBean {
    private String channelToken;
    private String expertUid;
    private String imRoomId;
    private String patientUid;
    private String recordToken;

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getExpertUid() {
        return expertUid;
    }

    public void setExpertUid(String expertUid) {
        this.expertUid = expertUid;
    }

    public String getPatientUid() {
        return patientUid;
    }

    public void setPatientUid(String patientUid) {
        this.patientUid = patientUid;
    }

    public String getRecordToken() {
        return recordToken;
    }

    public void setRecordToken(String recordToken) {
        this.recordToken = recordToken;
    }

    public String getImRoomId() {
        return imRoomId;
    }

    public void setImRoomId(String imRoomId) {
        this.imRoomId = imRoomId;
    }
}
