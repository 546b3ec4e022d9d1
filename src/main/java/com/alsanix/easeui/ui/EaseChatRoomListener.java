package com.alsanix.easeui.ui;

import com.hyphenate.EMChatRoomChangeListener;

/**
 * Base of the chat fragment's chat room listener.
 */
public abstract class EaseChatRoomListener implements EMChatRoomChangeListener {
}
