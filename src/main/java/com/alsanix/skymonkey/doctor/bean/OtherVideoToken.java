/*
 * Holds six values about a video session: five strings and an int total, each read and written
 * through its own unchecked getter and setter. Strings stay null until set.
 */
package com.alsanix.skymonkey.doctor.bean;

public class OtherVideoToken {

    private String channelToken;
    private String expertUid;
    private String patientUid;
    private String recordToken;
    private String imRoomId;
    /**
     * A plain int with no null state, so a duration that was never set reads as 0, the same as a
     * real zero.
     */
    private int totalDuration;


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

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }
}
