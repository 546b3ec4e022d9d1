/*
 * Carries an order number, message id, sender, recipient, timestamp and an EaseMessage.Ext
 * payload.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import com.alsanix.skymonkey.doctor.bean.EaseMessage;

/**
 * 就诊建议消息
 */
public class EaseSuggesionMessageReq {
    private String orderNo;
    private String msgId;
    private String from;
    private String to;
    private long timestamp;
    /**
     * ext is the only field with a getter, so the payload is the one value that can be read back
     * once set.
     */
    private EaseMessage.Ext ext;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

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

    public EaseMessage.Ext getExt() {
        return ext;
    }

    public void setExt(EaseMessage.Ext ext) {
        this.ext = ext;
    }
}
