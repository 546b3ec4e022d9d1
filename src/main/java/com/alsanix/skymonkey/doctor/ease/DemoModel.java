/*
 * Reads and writes three chat flags in the default preferences, each under its own key and each
 * reading true until first set.
 */
package com.alsanix.skymonkey.doctor.ease;

import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;

/**
 * The chat settings (new message notification, its sound and vibration), kept in the default
 * preferences; EaseHelper hands them to EaseUI's notifier.
 */
public class DemoModel {
    /**
     * These keys are the only link between stored values and the flags, so renaming one makes its
     * flag read true again for every user.
     */
    private static final String KEY_NOTIFICATION = "ease_setting_notification";
    private static final String KEY_VOICE = "ease_setting_voice";
    private static final String KEY_SHOCK = "ease_setting_shock";

    public void setNotificationEnabled(boolean enabled) {
        SharePreferencesFactory.getDefault().putValue(KEY_NOTIFICATION, enabled);
    }

    public boolean isNotificationEnabled() {
        return (boolean) SharePreferencesFactory.getDefault().getValue(KEY_NOTIFICATION, true);
    }

    public void setVoiceEnabled(boolean enabled) {
        SharePreferencesFactory.getDefault().putValue(KEY_VOICE, enabled);
    }

    public boolean isVoiceEnabled() {
        return (boolean) SharePreferencesFactory.getDefault().getValue(KEY_VOICE, true);
    }

    public void setShockEnabled(boolean enabled) {
        SharePreferencesFactory.getDefault().putValue(KEY_SHOCK, enabled);
    }

    public boolean isShockEnabled() {
        return (boolean) SharePreferencesFactory.getDefault().getValue(KEY_SHOCK, true);
    }
}
