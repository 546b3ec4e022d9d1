/*
 * Nests a result in three levels: an error code and message at the top, a DataBean holding one
 * DoctorBean, and inside that a list of AssessTagsBean tag-and-count pairs. Every level is a
 * mutable holder whose getters and setters return and store values exactly as given. Reading the
 * doctor therefore means walking getData().getDoctor(), and either step may return null. No method
 * computes or checks anything, and unset numbers read as 0 or 0.0.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class PersonalCenterBean {

    /**
     * An int with no null state, so a code that was never set reads as 0. Which codes mean success
     * is not decided here.
     */
    private int errorCode;
    private String errorMsg;
    /**
     * Null until set, so callers must check it before calling getDoctor on it.
     */
    private DataBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This is a separate class from PatientDataResponse.DataBean despite the same simple name. It
     * only wraps the doctor, so imports and qualified names must pick the right one.
     */
    public static class DataBean {

        private DoctorBean doctor;

        public DoctorBean getDoctor() {
            return doctor;
        }

        public void setDoctor(DoctorBean doctor) {
            this.doctor = doctor;
        }

        /**
         * Holds twenty-seven fields, each with a getter and setter, and no logic ties them
         * together. For example, openVideo, videoPrice and videoValid are stored and read
         * independently, so nothing stops a videoPrice from being set while openVideo is 0.
         */
        public static class DoctorBean {

            private int attentionNum;
            private String context;
            private String deptName;
            /**
             * Prices are ints, so they cannot hold fractional amounts. A price of 0 looks the same
             * whether it was never set or set to zero.
             */
            private int emergencyPrice;
            private int emergencyValid;
            private String hospitalName;
            private int id;
            /**
             * isExpert and the open fields are ints, not booleans. Their accessors are therefore
             * getIsExpert, getOpenVideo and so on, and any int value is accepted.
             */
            private int isExpert;
            private String level;
            private String name;
            private int openEmergency;
            private int openPhone;
            private int openVideo;
            private int phonePrice;
            private int phoneValid;
            private int qualification;
            private int recommendDoctor;
            private int recommendPatient;
            private String reward;
            /**
             * The only double in the class, so an unset score reads as 0.0 rather than 0.
             */
            private double score;
            private int serviceNum;
            private String smallImage;
            /**
             * A single String here, unlike the List<String> of the same name in
             * PatientDataResponse.DataBean. Code that moves a value between the two must convert
             * it.
             */
            private String special;
            private int videoPrice;
            private int videoValid;
            private String welcome;
            /**
             * Null until set. The setter keeps the caller's list, so adding to that list later
             * also changes what getAssessTags returns.
             */
            private List<AssessTagsBean> assessTags;

            public int getAttentionNum() {
                return attentionNum;
            }

            public void setAttentionNum(int attentionNum) {
                this.attentionNum = attentionNum;
            }

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public int getEmergencyPrice() {
                return emergencyPrice;
            }

            public void setEmergencyPrice(int emergencyPrice) {
                this.emergencyPrice = emergencyPrice;
            }

            public int getEmergencyValid() {
                return emergencyValid;
            }

            public void setEmergencyValid(int emergencyValid) {
                this.emergencyValid = emergencyValid;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIsExpert() {
                return isExpert;
            }

            public void setIsExpert(int isExpert) {
                this.isExpert = isExpert;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getOpenEmergency() {
                return openEmergency;
            }

            public void setOpenEmergency(int openEmergency) {
                this.openEmergency = openEmergency;
            }

            public int getOpenPhone() {
                return openPhone;
            }

            public void setOpenPhone(int openPhone) {
                this.openPhone = openPhone;
            }

            public int getOpenVideo() {
                return openVideo;
            }

            public void setOpenVideo(int openVideo) {
                this.openVideo = openVideo;
            }

            public int getPhonePrice() {
                return phonePrice;
            }

            public void setPhonePrice(int phonePrice) {
                this.phonePrice = phonePrice;
            }

            public int getPhoneValid() {
                return phoneValid;
            }

            public void setPhoneValid(int phoneValid) {
                this.phoneValid = phoneValid;
            }

            public int getQualification() {
                return qualification;
            }

            public void setQualification(int qualification) {
                this.qualification = qualification;
            }

            public int getRecommendDoctor() {
                return recommendDoctor;
            }

            public void setRecommendDoctor(int recommendDoctor) {
                this.recommendDoctor = recommendDoctor;
            }

            public int getRecommendPatient() {
                return recommendPatient;
            }

            public void setRecommendPatient(int recommendPatient) {
                this.recommendPatient = recommendPatient;
            }

            public String getReward() {
                return reward;
            }

            public void setReward(String reward) {
                this.reward = reward;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public int getServiceNum() {
                return serviceNum;
            }

            public void setServiceNum(int serviceNum) {
                this.serviceNum = serviceNum;
            }

            public String getSmallImage() {
                return smallImage;
            }

            public void setSmallImage(String smallImage) {
                this.smallImage = smallImage;
            }

            public String getSpecial() {
                return special;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public int getVideoPrice() {
                return videoPrice;
            }

            public void setVideoPrice(int videoPrice) {
                this.videoPrice = videoPrice;
            }

            public int getVideoValid() {
                return videoValid;
            }

            public void setVideoValid(int videoValid) {
                this.videoValid = videoValid;
            }

            public String getWelcome() {
                return welcome;
            }

            public void setWelcome(String welcome) {
                this.welcome = welcome;
            }

            public List<AssessTagsBean> getAssessTags() {
                return assessTags;
            }

            public void setAssessTags(List<AssessTagsBean> assessTags) {
                this.assessTags = assessTags;
            }

            /**
             * Pairs one tag string with an int num. Nothing forces tags to be unique, so two
             * entries with the same tag can sit in the list with separate counts.
             */
            public static class AssessTagsBean {

                private int num;
                private String tag;

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }
            }
        }
    }
}
