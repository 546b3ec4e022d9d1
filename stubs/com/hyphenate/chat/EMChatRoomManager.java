/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMChatRoomManager): joining a chat room records it and
   reports it joined. */
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> joinedRooms = new ConcurrentHashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager() {
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        if (roomId == null || roomId.isEmpty()) {
            callback.onError(600, "invalid chat room id");
            return;
        }
        // Joins at once on the caller's thread and never notifies listeners; the SDK joins through
        // its server.
        callback.onSuccess(joinedRooms.computeIfAbsent(roomId, EMChatRoom::new));
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }
}
