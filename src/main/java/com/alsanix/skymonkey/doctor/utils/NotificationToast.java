/*
 * Renders a JPush NotificationMessage into a caller-supplied view and shows it as a long toast.
 * All work is posted to the main thread. A static SparseArray keyed by id remembers the last toast
 * for each id, so the next toast with that id can cancel it first.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsanix.skymonkey.doctor.R;

import cn.jpush.android.api.NotificationMessage;

/**
 * Shows an arrived push notification inside the app as a toast at the top of the screen. A new
 * toast with the same id replaces the one still showing.
 */
public class NotificationToast {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Touched only inside main-thread runnables, so it needs no locking. Entries are overwritten,
     * never removed, and each holds the last toast shown for its id.
     */
    private static final SparseArray<Toast> showing = new SparseArray<>();

    /**
     * view supplies the look; its R.id.tv_title and R.id.tv_content get the notification's title
     * and text.
     */
    public static void show(final int id, final NotificationMessage message, final View view) {
        // Posting lets callers on any thread, such as a push receiver, show the toast.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Missing title or content views are tolerated; that part of the text is simply
                // not set.
                TextView titleView = view.findViewById(R.id.tv_title);
                TextView contentView = view.findViewById(R.id.tv_content);
                if (titleView != null) {
                    titleView.setText(message.notificationTitle);
                }
                if (contentView != null) {
                    contentView.setText(message.notificationContent);
                }
                Toast previous = showing.get(id);
                if (previous != null) {
                    previous.cancel();
                }
                Toast toast = new Toast(view.getContext().getApplicationContext());
                // FILL_HORIZONTAL stretches the toast across the full screen width.
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(view);
                toast.show();
                showing.put(id, toast);
            }
        });
    }
}
