/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.adapter.message.EMATextMessageBody): low-level text body. */
package com.hyphenate.chat.adapter.message;

public class EMATextMessageBody extends EMAMessageBody {
    private final String text;

    public EMATextMessageBody(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
