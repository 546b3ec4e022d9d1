/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMVoiceMessageBody): a voice file and its length in seconds. */
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    EMVoiceMessageBody(File voiceFile, int length) {
        super(EMMessage.Type.VOICE, voiceFile.getPath());
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
