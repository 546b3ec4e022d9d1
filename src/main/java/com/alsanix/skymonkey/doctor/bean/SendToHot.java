/*
 * Wraps one content string. The field is public, so code can read or change it directly as well as
 * through the accessors.
 */
package com.alsanix.skymonkey.doctor.bean;

public class SendToHot {
    public SendToHot(String sendToHotContent) {
        this.sendToHotContent = sendToHotContent;
    }

    public String sendToHotContent;

    public String getSendToHotContent() {
        return sendToHotContent;
    }

    public void setSendToHotContent(String sendToHotContent) {
        this.sendToHotContent = sendToHotContent;
    }
}
