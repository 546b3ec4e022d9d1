/*
 * Holds the fields of a message to send: id, sender, recipient, timestamp, service type and
 * service number, plus an EaseMessage.Ext payload.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import com.alsanix.skymonkey.doctor.bean.EaseMessage;

/**
 * 提交给服务端的环信消息
 */
public class EaseMessageReq {
    /**
     * chatType and client are public and have no setters, so callers assign them directly, while
     * the other fields go through setters. No field has a getter.
     */
    public String chatType;
    public long client;
    private String msgId;
    private String from;
    private String to;
    private long timestamp;
    private int serviceType;
    private String serviceNo;
    private EaseMessage.Ext ext;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public void setExt(EaseMessage.Ext ext) {
        this.ext = ext;
    }
}
