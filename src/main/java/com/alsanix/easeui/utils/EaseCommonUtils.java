/*
 * Small helpers for the chat UI: a storage check, mapping the app's integer chat type to the IM
 * client's conversation type, and building the text message that carries a big expression.
 */
package com.alsanix.easeui.utils;

import android.os.Environment;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {

    public static boolean isSdcardExist() {
        // This is true only for the exact MEDIA_MOUNTED state, so storage mounted read-only counts
        // as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * chatType 1 is a group, 2 a chat room, anything else a single chat.
     */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        // For example, 0 and 3 both fall through to Chat, so any unknown code opens a single chat.
        if (chatType == 1) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == 2) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /**
     * A big expression message: the expression's name as text, marked with the attributes a
     * forwarded message is recognised by.
     */
    public static EMMessage createCustomMessage(String to, String name, String identityCode) {
        // The expression's name is the text body and `to` is the recipient, so clients that ignore
        // the attributes still show the name.
        EMMessage message = EMMessage.createTxtSendMessage(name, to);
        message.setAttribute("em_is_big_expression", true);
        message.setAttribute("em_expression_id", identityCode);
        return message;
    }
}
