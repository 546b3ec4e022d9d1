/* Stand-in for JPush (cn.jpush.android.service.JPushMessageReceiver): the broadcast receiver JPush hands push
   events to; an arrived notification goes to onNotifyMessageArrived. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast counts as an arrived notification here, whatever its action, unlike JPush,
        // which dispatches each event kind to its own callback.
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        message.notificationContent = intent.getStringExtra("cn.jpush.android.ALERT");
        message.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
        onNotifyMessageArrived(context, message);
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }
}
