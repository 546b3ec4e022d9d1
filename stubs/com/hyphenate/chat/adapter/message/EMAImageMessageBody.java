/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.adapter.message.EMAImageMessageBody): low-level image body. */
package com.hyphenate.chat.adapter.message;

public class EMAImageMessageBody extends EMAMessageBody {
    private final String localPath;
    private final String thumbnailPath;

    public EMAImageMessageBody(String localPath, String thumbnailPath) {
        this.localPath = localPath;
        this.thumbnailPath = thumbnailPath;
    }

    public String getLocalUrl() {
        return localPath;
    }

    public String thumbnailLocalPath() {
        return thumbnailPath;
    }
}
