/* Stand-in for JPush (cn.jpush.android.api.BasicPushNotificationBuilder): style of the notifications JPush posts. */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationDefaults;

    /**
     * The context is ignored here, while JPush keeps it to build notifications.
     */
    public BasicPushNotificationBuilder(Context context) {
    }
}
