/* Stand-in for Hyphenate IM 3.x (com.hyphenate.chat.EMClient): entry point of the IM; the session is local
   (login records the user, no server is reached). */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** The IM is local: there is no server connection to set up. */
    public void init(Context context, EMOptions options) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** The logged-in user name, "" before any login. */
    public String getCurrentUser() {
        return currentUser == null ? "" : currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            // The callback runs before login returns; the SDK logs in through its server
            // asynchronously.
            callback.onError(101, "invalid user name");
        } else if (password == null || password.isEmpty()) {
            callback.onError(102, "invalid password");
        } else {
            currentUser = username;
            callback.onSuccess();
        }
    }

    /** 0: logged out. */
    public int logout(boolean unbindToken) {
        // unbindToken is ignored; the SDK unbinds the push token when it is true.
        currentUser = null;
        return 0;
    }
}
