/*
 * Registers, once in its singleton's constructor, the settings and user profile providers that
 * EaseUI asks for notification choices, names and avatars. It also wraps EMClient login and logout
 * with JKUser's IM credentials. The signed-in user's profile is built lazily by UserProfileManager
 * and reused until logout clears it; other users come from JkUsersCacheHelper.
 */
package com.alsanix.skymonkey.doctor.ease;

import com.alsanix.easeui.controller.EaseUI;
import com.alsanix.easeui.domain.EaseUser;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.SimpleUser;
import com.alsanix.skymonkey.doctor.manager.JkUsersCacheHelper;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * The app's side of the chat: logs the doctor's IM account (from JKUser) in and out, and gives
 * EaseUI the chat settings and the users' names and avatars.
 */
public class EaseHelper {
    private static final String TAG = "EaseHelper";
    private static EaseHelper instance;

    private final DemoModel demoModel = new DemoModel();
    private final UserProfileManager userProfileManager = new UserProfileManager();

    private EaseHelper() {
        // The providers exist only after getInstance has been called once, so EaseUI gets them no
        // sooner.
        EaseUI.getInstance().setSettingsProvider(new EaseUI.EaseSettingsProvider() {
            @Override
            public boolean isMsgNotifyAllowed() {
                return demoModel.isNotificationEnabled();
            }

            @Override
            public boolean isMsgSoundAllowed() {
                return demoModel.isVoiceEnabled();
            }

            @Override
            public boolean isMsgVibrateAllowed() {
                return demoModel.isShockEnabled();
            }

            @Override
            public boolean isSpeakerOpened() {
                return true;
            }
        });
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // The signed-in account gets the shared profile object, so edits made by
                // updateUserInfo show up here.
                if (username != null && username.equals(EMClient.getInstance().getCurrentUser())) {
                    return userProfileManager.getCurrentUserInfo();
                }
                SimpleUser cached = JkUsersCacheHelper.getInstance().getUser(username);
                // A user missing from the cache gets null rather than an empty profile.
                if (cached == null) {
                    return null;
                }
                // Other users get a fresh object on every call.
                EaseUser user = new EaseUser(username);
                user.setNickname(cached.name);
                user.setAvatar(cached.image);
                return user;
            }
        });
    }

    public static synchronized EaseHelper getInstance() {
        if (instance == null) {
            instance = new EaseHelper();
        }
        return instance;
    }

    public DemoModel getDemoModel() {
        return demoModel;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void login(EMCallBack callBack) {
        JKUser user = JKUser.getInstance();
        // Credentials are read from JKUser at call time, so they must be set before login.
        EMClient.getInstance().login(user.getEasemobName(), user.getEasemobPassword(), callBack);
    }

    /**
     * Logs the IM account out and in again (after the server reported it logged out).
     */
    public void reLogin() {
        // Logs out with true and then logs in again; success and failure of the new login are only
        // logged.
        EMClient.getInstance().logout(true);
        login(new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.logInfo(TAG, "IM re-login succeeded");
            }

            @Override
            public void onError(int code, String message) {
                Logger.logError(TAG, "IM re-login failed: " + code + " " + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void logout() {
        EMClient.getInstance().logout(true);
        // Dropping the cached profile makes the next getCurrentUserInfo rebuild it for whichever
        // account signs in next.
        userProfileManager.currentUser = null;
    }

    public void updateUserInfo(int uid, String nickname, String avatar) {
        // Changes only the in-memory profile object that EaseUI receives; uid is used just in the
        // log line.
        EaseUser user = userProfileManager.getCurrentUserInfo();
        user.setNickname(nickname);
        user.setAvatar(avatar);
        Logger.logInfo(TAG, "user info of " + uid + " updated");
    }

    /**
     * Holds the signed-in doctor's chat profile.
     */
    public static class UserProfileManager {
        private EaseUser currentUser;

        /**
         * Built on first call from EMClient's current user and the cached name and avatar; if
         * nothing was cached then, the profile keeps no name or avatar until logout resets it.
         */
        public synchronized EaseUser getCurrentUserInfo() {
            if (currentUser == null) {
                currentUser = new EaseUser(EMClient.getInstance().getCurrentUser());
                SimpleUser cached = JkUsersCacheHelper.getInstance().getCurrentUser();
                if (cached != null) {
                    currentUser.setNickname(cached.name);
                    currentUser.setAvatar(cached.image);
                }
            }
            return currentUser;
        }
    }
}
