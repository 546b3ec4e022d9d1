/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMConversation): the messages of one chat, kept in memory
   in time order (the stand-in keeps no database: every message of the conversation is in memory). */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    /** Adds the message, or replaces the one with the same id, keeping time order. */
    synchronized void insertMessage(EMMessage message) {
        int index = indexOf(message.getMsgId());
        if (index >= 0) {
            messages.set(index, message);
        } else {
            messages.add(message);
        }
        messages.sort(Comparator.comparingLong(EMMessage::getMsgTime));
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** The (at most) pageSize messages before startMsgId, or the latest ones when startMsgId is null. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = startMsgId == null ? messages.size() : Math.max(indexOf(startMsgId), 0);
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    public synchronized EMMessage getMessage(String messageId, boolean markAsRead) {
        // markAsRead is ignored; the SDK marks the found message read when it is true.
        int index = indexOf(messageId);
        return index < 0 ? null : messages.get(index);
    }

    /** Unread counts are not kept by the stand-in, so there is nothing to reset. */
    public void markAllMessagesAsRead() {
    }

    public synchronized void removeMessage(String messageId) {
        int index = indexOf(messageId);
        if (index >= 0) {
            messages.remove(index);
        }
    }

    public synchronized boolean updateMessage(EMMessage message) {
        int index = indexOf(message.getMsgId());
        if (index >= 0) {
            messages.set(index, message);
        }
        return index >= 0;
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }
}
