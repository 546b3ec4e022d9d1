/* Stand-in for JPush (cn.jpush.android.api.NotificationMessage): a notification that arrived. */
package cn.jpush.android.api;

/**
 * This holds only three of JPush's notification fields.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
