/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.adapter.message.EMAMessage): low-level message that
   EMMessage(EMAMessage) wraps. */
package com.hyphenate.chat.adapter.message;

import java.util.Collections;
import java.util.List;

public class EMAMessage {
    private final String from;
    private final String to;
    private final EMAMessageBody body;
    private final int chatType;

    private EMAMessage(String from, String to, EMAMessageBody body, int chatType) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.chatType = chatType;
    }

    /** chatType: the ordinal of EMMessage.ChatType. */
    public static EMAMessage createReceiveMessage(String from, String to, EMAMessageBody body, int chatType) {
        return new EMAMessage(from, to, body, chatType);
    }

    public String from() {
        return from;
    }

    public String to() {
        return to;
    }

    public List<EMAMessageBody> bodies() {
        return Collections.singletonList(body);
    }

    public int chatType() {
        return chatType;
    }
}
