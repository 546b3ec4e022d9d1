/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMFileMessageBody): base of bodies that carry a local file. */
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    private String localUrl;
    private String fileName;

    EMFileMessageBody(EMMessage.Type type, String localUrl) {
        super(type);
        this.localUrl = localUrl;
        this.fileName = new File(localUrl).getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return type + ":" + fileName + " (" + localUrl + ")";
    }
}
