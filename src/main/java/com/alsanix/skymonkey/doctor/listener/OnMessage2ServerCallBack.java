/*
 * Both outcomes carry the message list and the message, so the receiver can update the list
 * without keeping its own references.
 */
package com.alsanix.skymonkey.doctor.listener;

import com.alsanix.easeui.widget.EaseChatMessageList;
import com.hyphenate.chat.EMMessage;

/**
 * Result of handing a chat message to the server.
 */
public interface OnMessage2ServerCallBack {
    /**
     * @param msgId the id the server gave the message, null if it sent none
     */
    void onSendSuccess(EaseChatMessageList messageList, EMMessage message, String msgId);

    void onSendFailed(EaseChatMessageList messageList, EMMessage message);
}
