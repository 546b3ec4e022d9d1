/*
 * Read-only chat message record: id, sender, receiver, a long timestamp and an Ext payload. Ext,
 * unlike the outer class, is fully mutable, holding an integer type, content text, a duration, a
 * chatEnv code and the ints w and h.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 环信消息记录
 */
public class EaseMessage {
    private String msgId;
    private String from;
    private String to;
    private long timestamp;
    /**
     * extFinal may be null, so callers of getExtFinal check it before reading type or content.
     */
    private Ext extFinal;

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

    public Ext getExtFinal() {
        return extFinal;
    }

    /**
     * Ext is also the payload type of EaseMessageForAppointmentDetail, so any change to its fields
     * reaches both classes.
     */
    public static class Ext {
        /**
         * type, duration, chatEnv, w and h read 0 when never set; this class gives them no unit
         * and gives their values no meaning.
         */
        private int type;
        private String content;
        private int duration;
        private int chatEnv;
        private int w;
        private int h;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getChatEnv() {
            return chatEnv;
        }

        public void setChatEnv(int chatEnv) {
            this.chatEnv = chatEnv;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }
}
