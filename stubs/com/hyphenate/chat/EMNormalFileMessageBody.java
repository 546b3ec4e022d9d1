/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMNormalFileMessageBody): a plain file. */
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    EMNormalFileMessageBody(File file) {
        super(EMMessage.Type.FILE, file.getPath());
    }
}
