/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMImageMessageBody): an image file and its thumbnail path. */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private final String thumbnailLocalPath;

    EMImageMessageBody(File imageFile, String thumbnailLocalPath) {
        super(EMMessage.Type.IMAGE, imageFile.getPath());
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }
}
