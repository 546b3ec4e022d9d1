/*
 * Checks whether the app may post notifications and opens the matching system settings page. The
 * page always opens in a new task, so any Context, not only an Activity, can start it.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限检查与设置页
 */
public class NotificationManagementPermissionUtil {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The system page of this app's notification settings.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // The per-app notification settings action and its package extra exist from Android 8.0;
        // older releases fall back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = appDetails(context);
        }
        // Needed because context may be an application context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The app details page, where notifications and permissions are both reached.
     */
    public static void openSettings(Context context) {
        Intent intent = appDetails(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent appDetails(Context context) {
        // The package URI selects this app's details page.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
