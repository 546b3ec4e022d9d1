/*
 * Schedules the activity's finish on the main looper five minutes ahead and pushes it back on
 * every onActivity call. onPause and shutdown cancel it, and onResume starts a fresh five minutes.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scanning activity after 5 minutes without a scan, so the camera is not left on.
 * The countdown runs only while the activity is resumed.
 */
public class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        // The countdown starts at construction.
        onActivity();
    }

    /**
     * Starts the countdown again.
     */
    public void onActivity() {
        // Removing first keeps only one pending finish, so repeated calls restart the countdown
        // instead of adding timers.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void onResume() {
        onActivity();
    }

    /**
     * Until this or onPause runs, the handler holds the pending task and, through it, the
     * activity.
     */
    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
