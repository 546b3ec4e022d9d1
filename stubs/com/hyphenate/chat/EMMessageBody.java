/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMMessageBody): base of the message bodies; the body
   decides the message type. */
package com.hyphenate.chat;

public abstract class EMMessageBody {
    final EMMessage.Type type;

    EMMessageBody(EMMessage.Type type) {
        this.type = type;
    }
}
