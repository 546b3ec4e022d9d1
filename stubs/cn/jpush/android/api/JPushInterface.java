/* Stand-in for JPush (cn.jpush.android.api.JPushInterface): push registration is local (a registration id kept
   in SharedPreferences), push on/off is honoured, and deliver(...) sends a push to the app as the broadcasts
   JPush sends (for a test or the start command). */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** What JPushMessageReceiver subclasses receive. */
    private static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    private static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String PREFS = "jpush_stand_in";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Registers this device: it gets its registration id. */
    public static void init(Context context) {
        getRegistrationID(context);
    }

    /**
     * Unlike JPush, which returns an empty string until its server assigns an id, this always
     * returns one at once: 19 random hex digits made on the first call and kept in preferences.
     */
    public static synchronized String getRegistrationID(Context context) {
        String id = prefs(context).getString("registration_id", null);
        if (id == null) {
            StringBuilder hex = new StringBuilder();
            SecureRandom random = new SecureRandom();
            while (hex.length() < 19) {
                hex.append(Integer.toHexString(random.nextInt(16)));
            }
            id = hex.toString();
            prefs(context).edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /**
     * This only sets a flag that deliver checks, while JPush itself stops its push service.
     */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    /** Geofences are not watched by the stand-in. */
    public static void setGeofenceInterval(Context context, long interval) {
    }

    /** The stand-in posts no notifications of its own, so no builder is used. */
    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }

    /**
     * Stand-in: delivers a push as JPush does, unless push is stopped. action: ACTION_MESSAGE_RECEIVED (a custom
     * message), ACTION_NOTIFICATION_RECEIVED or ACTION_NOTIFICATION_OPENED; extras: the push's JSON extras.
     * Returns whether it was delivered.
     */
    public static boolean deliver(Context context, String action, String title, String content, String extras) {
        if (prefs(context).getBoolean("stopped", false)) {
            return false;
        }
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EXTRA, extras);
        if (ACTION_MESSAGE_RECEIVED.equals(action)) {
            intent.putExtra("cn.jpush.android.TITLE", title);
            intent.putExtra("cn.jpush.android.MESSAGE", content);
        } else {
            intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
            intent.putExtra(EXTRA_ALERT, content);
        }
        context.sendBroadcast(intent);
        if (ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            context.sendBroadcast(new Intent(intent).setAction(ACTION_RECEIVE_MESSAGE));
        }
        return true;
    }
}
