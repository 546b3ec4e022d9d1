/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.adapter.message.EMAVoiceMessageBody): low-level voice body. */
package com.hyphenate.chat.adapter.message;

public class EMAVoiceMessageBody extends EMAMessageBody {
    private final String localPath;
    private int duration;

    public EMAVoiceMessageBody(String localPath, int duration) {
        this.localPath = localPath;
        this.duration = duration;
    }

    public String getLocalUrl() {
        return localPath;
    }

    public int duration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
