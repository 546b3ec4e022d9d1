/*
 * Receives JPush notification arrivals: each arrival is logged, shown as an in-app toast built
 * from an inflated layout, and then passed on to the library's base receiver. The private helpers
 * build an Android O+ channel and a system notification. Both use the number 179, as the channel
 * id string "179" and as the notification id, so a post through sendNotification replaces any
 * earlier notification with that id.
 */
package com.alsanix.skymonkey.doctor.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.NotificationToast;

public class JKPushMessagerReceiver extends JPushMessageReceiver {

    /**
     * Invoked by the JPush library for each notification that arrives. The toast view is inflated
     * with a null parent, so attributes that depend on a root layout are not applied. The super
     * call keeps the library's own handling of the message.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Logger.logError("JPushMessageReceiver",message.toString());
        NotificationToast.show(179, message, LayoutInflater.from(context).inflate(R.layout.view_notification_toast, null));
        super.onNotifyMessageArrived(context, message);
    }

    /**
     * On API 26+ the channel must be registered before notify, or a notification bound to channel
     * "179" is not displayed. Re-creating a channel that already exists does not reset the user's
     * settings for it.
     */
    private void sendNotification(Context context, NotificationMessage message){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(buildChannel());
        }
        notificationManager.notify(179, buildNotification(context, message));
    }

    private Notification buildNotification(Context context, NotificationMessage message) {
        Intent resultIntent = new Intent(context, MainActivity.class);
        // FLAG_IMMUTABLE is required for targets on Android 12 and later. FLAG_UPDATE_CURRENT with
        // request code 0 reuses any matching PendingIntent and replaces its extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // The channel id must equal the one built in buildChannel. setOngoing(true) keeps the
        // notification from being swiped away, while setAutoCancel removes it when it is tapped.
        return new NotificationCompat.Builder(context,String.valueOf(179))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(largeIcon)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setPriority(1000)
                .setTicker("MediLink医生版")
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setVibrate(new long[]{100,200,300,400,500,400,300,200,400})
                .setNumber(3)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(resultPendingIntent)
                .setOngoing(true)
                .build();
    }
    /**
     * Needs API 26 and is reached only behind the SDK check in sendNotification. IMPORTANCE_HIGH
     * permits heads-up display, and VISIBILITY_SECRET hides the notification on the lock screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel buildChannel() {
        NotificationChannel channel = new NotificationChannel(String.valueOf(179),
                "MediLink", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("MediLink消息通知");
        channel.canBypassDnd();
        channel.enableLights(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setLightColor(Color.RED);
        channel.canShowBadge();
        channel.enableVibration(true);
        channel.getAudioAttributes();
        channel.setBypassDnd(true);
        channel.setVibrationPattern(new long[]{100, 100, 200});
        channel.shouldShowLights();
        return channel;
    }
}
