/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMTextMessageBody): the text of a text message. */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        super(EMMessage.Type.TXT);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
