/*
 * Holds an order's status, chat room id, flags, comment, patient, income details and message list,
 * with each nested part as its own static type. There are getters only: unfilled objects and lists
 * are null and flags are false, so check getComment() and getPatient() before dereferencing them.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

/**
 * 视频咨询订单详情
 */
public class OrderDetail {
    private String status;
    private String imRoomId;
    private boolean freeClinic;
    private boolean consultation;
    /**
     * Both this flag and the comment object exist, and nothing ties them together, so a true flag
     * does not guarantee that comment is non-null.
     */
    private boolean isComment;
    private Comment comment;
    private Patient patient;
    private DetailInfo incomeInfo;
    private List<EaseMessageForAppointmentDetail> messages;

    public String getStatus() {
        return status;
    }

    public String getImRoomId() {
        return imRoomId;
    }

    public boolean isFreeClinic() {
        return freeClinic;
    }

    public boolean isConsultation() {
        return consultation;
    }

    public Comment getComment() {
        return comment;
    }

    public Patient getPatient() {
        return patient;
    }

    public DetailInfo getIncomeInfo() {
        return incomeInfo;
    }

    public List<EaseMessageForAppointmentDetail> getMessages() {
        return messages;
    }

    public boolean isComment() {
        return isComment;
    }

    public static class Patient {
        private String uid;
        private String name;
        private String image;
        /**
         * Sex and age are Strings here, not ints as in MedicalBookBean.PatientBean.
         */
        private String sex;
        private String age;
        private String symptom;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getSymptom() {
            return symptom;
        }
    }

    /**
     * Times, duration, level and income are all Strings, so sums or comparisons need parsing
     * first.
     */
    public static class DetailInfo {
        private String startTime;
        private String endTime;
        private String serviceDuration;
        private String serviceLevel;
        private String serviceIncome;
        private boolean isSubmitSuggestion;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getServiceDuration() {
            return serviceDuration;
        }

        public String getServiceLevel() {
            return serviceLevel;
        }

        public String getServiceIncome() {
            return serviceIncome;
        }

        /**
         * Named isIsSubmitSuggestion because the field itself begins with "is".
         */
        public boolean isIsSubmitSuggestion() {
            return isSubmitSuggestion;
        }
    }

    public static class Comment {
        /**
         * The score is a String here, while PatientsSumBean.DataBean stores its score as a double.
         */
        private String score;
        private String content;

        public String getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }
    }
}
