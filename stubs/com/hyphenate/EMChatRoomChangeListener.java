/* Stand-in for Hyphenate IM 3.x (com.hyphenate): listener of chat room changes (EMChatRoomManager). */
package com.hyphenate;

public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant);

    void onAnnouncementChanged(String chatRoomId, String announcement);
}
