/*
 * Single access point of the chat UI module. getInstance creates it lazily. It holds a settings
 * provider, which allows everything until replaced, and a user profile provider, which stays null
 * until set. It builds on demand the notifier that raises a status bar notification for a new
 * message. The notifier reads the settings provider live on each call, so a provider set later
 * applies to the next notification.
 */
package com.alsanix.easeui.controller;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.alsanix.easeui.domain.EaseUser;
import com.alsanix.easeui.utils.EaseUserUtils;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.hyphenate.chat.EMMessage;

/**
 * Entry of the chat UI module: the settings and user profiles the app provides, and the notifier
 * for messages of conversations not on screen.
 */
public class EaseUI {
    private static EaseUI instance;

    /**
     * The default allows notification, sound, vibration and speaker.
     */
    private EaseSettingsProvider settingsProvider = new EaseSettingsProvider() {
        @Override
        public boolean isMsgNotifyAllowed() {
            return true;
        }

        @Override
        public boolean isMsgSoundAllowed() {
            return true;
        }

        @Override
        public boolean isMsgVibrateAllowed() {
            return true;
        }

        @Override
        public boolean isSpeakerOpened() {
            return true;
        }
    };
    private EaseUserProfileProvider userProfileProvider;
    private EaseNotifier notifier;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProfileProvider) {
        this.userProfileProvider = userProfileProvider;
    }

    /**
     * Created once, with the application context from MyApp.
     */
    public synchronized EaseNotifier getNotifier() {
        if (notifier == null) {
            notifier = new EaseNotifier(MyApp.mContext);
        }
        return notifier;
    }

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed();

        boolean isMsgSoundAllowed();

        boolean isMsgVibrateAllowed();

        boolean isSpeakerOpened();
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    /**
     * Shows a status bar notification for a new message, with sound and vibration as the settings
     * allow.
     */
    public class EaseNotifier {
        private static final String CHANNEL_ID = "ease_new_message";
        /**
         * A fixed id, so each new message replaces the previous notification instead of stacking.
         */
        private static final int NOTIFICATION_ID = 341;
        private final Context context;

        EaseNotifier(Context context) {
            // Holding the application context keeps the long-lived notifier from retaining an
            // activity.
            this.context = context.getApplicationContext();
        }

        public void notifyNewMessage(EMMessage message) {
            if (!settingsProvider.isMsgNotifyAllowed()) {
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Created on every call from Android O onward, where notifications need a channel;
                // Android keeps an existing channel with this id.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新消息", NotificationManager.IMPORTANCE_DEFAULT));
            }
            EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(user != null ? user.getNickname() : message.getFrom())
                    .setContentText("发来一条新消息")
                    .setWhen(message.getMsgTime())
                    .setAutoCancel(true);
            if (settingsProvider.isMsgSoundAllowed()) {
                // setDefaults with only DEFAULT_SOUND plays the default sound but no default
                // lights or vibration.
                builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            }
            manager.notify(NOTIFICATION_ID, builder.build());
            if (settingsProvider.isMsgVibrateAllowed()) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 180, 80, 120}, -1);
            }
        }
    }
}
