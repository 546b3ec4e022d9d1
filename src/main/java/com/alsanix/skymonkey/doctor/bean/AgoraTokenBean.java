/*
 * Holds a video call's channel id and tokens, order duration, IM room id and video patient uid,
 * plus three people: the patient, the order doctor and the part-in doctor. Only channelId has a
 * setter; every other field keeps the value it was filled with.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 视频通话房间信息
 */
public class AgoraTokenBean {
    private String channelId;
    private String channelToken;
    private String recordToken;
    /**
     * An int that is 0 when missing; this class fixes no unit for it.
     */
    private int orderDuration;
    private String imRoomId;
    private String videoPatientUid;
    /**
     * The three people use three separate nested types with the same four fields, so a value of
     * one type cannot be passed where another type is expected.
     */
    private Patient patient;
    private Expert orderDoctor;
    private OtherDoctor partInDoctor;

    public String getChannelId() {
        return channelId;
    }

    /**
     * The only setter, so callers can change the channel after the rest has been filled.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public String getRecordToken() {
        return recordToken;
    }

    public int getOrderDuration() {
        return orderDuration;
    }

    public String getImRoomId() {
        return imRoomId;
    }

    public String getVideoPatientUid() {
        return videoPatientUid;
    }

    public Patient getPatient() {
        return patient;
    }

    public Expert getOrderDoctor() {
        return orderDoctor;
    }

    public OtherDoctor getPartInDoctor() {
        return partInDoctor;
    }

    /**
     * sex is an int with no mapping here and is 0 when unset.
     */
    public static class Patient {
        private String image;
        private String uid;
        private String name;
        private int sex;

        public String getImage() {
            return image;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }
    }

    public static class Expert {
        private String image;
        private String uid;
        private String name;
        private int sex;

        public String getImage() {
            return image;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }
    }

    public static class OtherDoctor {
        private String image;
        private String uid;
        private String name;
        private int sex;

        public String getImage() {
            return image;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }
    }
}
