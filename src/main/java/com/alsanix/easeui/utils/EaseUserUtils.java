/*
 * Looks up a chat user through the profile provider registered on the EaseUI singleton.
 */
package com.alsanix.easeui.utils;

import com.alsanix.easeui.controller.EaseUI;
import com.alsanix.easeui.domain.EaseUser;

public class EaseUserUtils {

    /**
     * The user known to the app for this username, or null.
     */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        // The result is null when no provider is registered, not only when the user is unknown.
        return provider != null ? provider.getUser(username) : null;
    }
}
