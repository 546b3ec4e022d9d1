/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMVideoMessageBody): a video file, its thumbnail and length. */
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String localThumb;
    private final int duration;

    EMVideoMessageBody(String videoFilePath, String thumbPath, int duration) {
        super(EMMessage.Type.VIDEO, videoFilePath);
        this.localThumb = thumbPath;
        this.duration = duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getDuration() {
        return duration;
    }
}
