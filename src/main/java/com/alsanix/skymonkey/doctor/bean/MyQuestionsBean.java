/*
 * Pairs a fetch marker with question threads. Only ModifyBean implements Serializable, so only it
 * can go through Java object serialization.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的问题列表；modify 记录本次拉取的时间，序列化后存入 SharedPreferences
 */
public class MyQuestionsBean {
    private ModifyBean modify;
    private List<DataBean> data;

    public ModifyBean getModify() {
        return modify;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Holds a type int and a timestamp long. It declares no serialVersionUID, so the JVM computes
     * one from the class shape, and changing its fields can stop previously stored bytes from
     * deserializing.
     */
    public static class ModifyBean implements Serializable {
        private int type;
        private long timestamp;

        public int getType() {
            return type;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public static class DataBean {
        private String imGroupId;
        private String title;
        private String lastMsgContent;
        private long lastMsgTimestamp;
        /**
         * The unread message count for the thread; 0 when unset.
         */
        private int newMsgCount;
        private int status;

        public String getImGroupId() {
            return imGroupId;
        }

        public String getTitle() {
            return title;
        }

        public String getLastMsgContent() {
            return lastMsgContent;
        }

        public long getLastMsgTimestamp() {
            return lastMsgTimestamp;
        }

        public int getNewMsgCount() {
            return newMsgCount;
        }

        public int getStatus() {
            return status;
        }
    }
}
