/*
 * Wraps a list of patient reviews, each with the reviewer's name, image and sex, a score, the
 * comment text and time, and an optional reply.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class PatientsSumBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String patientName;
        private String patientImage;
        private int patientSex;
        /**
         * The score is a double, such as 4.5, unlike the String score in OrderDetail.Comment.
         */
        private double score;
        private String comment;
        private String commentTime;
        /**
         * The reply flag is separate from replyContent and replyTime, and nothing here keeps them
         * consistent, so the text fields may be null even when the flag is true.
         */
        private boolean reply;
        private String replyContent;
        private String replyTime;

        public String getPatientName() {
            return patientName;
        }

        public String getPatientImage() {
            return patientImage;
        }

        public int getPatientSex() {
            return patientSex;
        }

        public double getScore() {
            return score;
        }

        public String getComment() {
            return comment;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public boolean isReply() {
            return reply;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyTime() {
            return replyTime;
        }
    }
}
