/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMGroupManager): the groups this client joined
   (joinGroup; there is no group server). */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    /** Joins the group; its name is its id and it has no owner here. */
    public void joinGroup(String groupId) {
        // The listeners are never notified here, unlike the SDK, which reports group events to
        // them.
        groups.putIfAbsent(groupId, new EMGroup(groupId, ""));
    }

    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
