/*
 * Carries a list of comments, each with the commenter's name and avatar, a score, the text and
 * creation time, and whether it has a reply with that reply's text and time. Nothing in the class
 * assigns a field: there are only getters, so every value has to be written into the private
 * fields directly.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class DiscoveryOfCommentToMeResponseBean {
    /**
     * Stays null until something fills it, so getData can return null rather than an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String commentCode;
        private String name;
        private String avatarUrl;
        /**
         * Primitive fields such as score, createdTime, reply and replyTime read 0 or false when
         * absent, not null.
         */
        private int score;
        private String content;
        private long createdTime;
        /**
         * The reply flag is kept apart from replyContent and replyTime; nothing here ties them
         * together.
         */
        private boolean reply;
        private String replyContent;
        private long replyTime;

        public String getCommentCode() {
            return commentCode;
        }

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public boolean isReply() {
            return reply;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public long getReplyTime() {
            return replyTime;
        }
    }
}
