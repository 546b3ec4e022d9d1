/*
 * Combines the original question (code, text and image links), a modify marker and a list of
 * message items, each with id, sender, receiver, timestamp and an EaseMessage.Ext value. Getters
 * only, so anything unfilled reads null or 0.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

/**
 * 问题咨询的消息记录
 */
public class QuestionMessageList {
    private Question question;
    private ModifyBean modify;
    private List<MsgItem> data;

    public Question getQuestion() {
        return question;
    }

    public ModifyBean getModify() {
        return modify;
    }

    public List<MsgItem> getData() {
        return data;
    }

    public static class Question {
        private String code;
        private String content;
        private List<String> images;

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }
    }

    /**
     * A separate type from MyQuestionsBean.ModifyBean with the same two fields; this one is not
     * Serializable, so it cannot be stored the same way without conversion.
     */
    public static class ModifyBean {
        private int type;
        private long timestamp;

        public int getType() {
            return type;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public static class MsgItem {
        private String msgId;
        private String from;
        private String to;
        private long timestamp;
        /**
         * Typed as the nested Ext of EaseMessage; it is null when unset.
         */
        private EaseMessage.Ext ext;

        public String getMsgId() {
            return msgId;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public EaseMessage.Ext getExt() {
            return ext;
        }
    }
}
