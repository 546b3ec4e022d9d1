/* Stand-in for Hyphenate IM 3.x (com.hyphenate): listener of group changes (EMGroupManager). */
package com.hyphenate;

import com.hyphenate.chat.EMMucSharedFile;

public interface EMGroupChangeListener {
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroyed(String groupId, String groupName);

    void onMemberJoined(String groupId, String member);

    void onMemberExited(String groupId, String member);

    void onAnnouncementChanged(String groupId, String announcement);

    void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile);

    void onSharedFileDeleted(String groupId, String fileId);
}
