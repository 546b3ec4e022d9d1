/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMChatManager): conversations kept in memory. A sent
   message is stored in its conversation and reported sent; onMessageReceived(List) is how the stand-in backend
   or a test delivers incoming messages (stored, then handed to the message listeners). */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized EMMessage getMessage(String messageId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** A single chat is kept under the other party's name, a group or chat room under its id. */
    private EMConversation conversationOf(EMMessage message) {
        boolean fromPeer = message.getChatType() == EMMessage.ChatType.Chat && message.direct() == EMMessage.Direct.RECEIVE;
        return getConversation(fromPeer ? message.getFrom() : message.getTo(),
                EMConversation.EMConversationType.valueOf(message.getChatType().name()), true);
    }

    public void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            conversationOf(message).insertMessage(message);
        }
    }

    public void sendMessage(EMMessage message) {
        conversationOf(message).insertMessage(message);
        // The status goes straight from CREATE to SUCCESS and onSuccess runs on the caller's
        // thread before sendMessage returns, unlike the SDK, which sends in the background with
        // the status INPROGRESS meanwhile and reports later on its own thread.
        message.setStatus(EMMessage.Status.SUCCESS);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Delivery of incoming messages, as the SDK hands them to EMMessageListener.onMessageReceived. */
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            message.setStatus(EMMessage.Status.SUCCESS);
            conversationOf(message).insertMessage(message);
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
    }
}
