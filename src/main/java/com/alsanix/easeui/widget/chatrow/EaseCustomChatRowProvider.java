package com.alsanix.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Lets a chat screen show some messages in rows of its own.
 */
public interface EaseCustomChatRowProvider {

    /**
     * @return the row for this message, or null for the default row
     */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
