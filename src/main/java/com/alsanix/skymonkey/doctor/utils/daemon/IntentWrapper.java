/*
 * Passing true lets moveTaskToBack move the task back even when this activity is not the root of
 * its task.
 */
package com.alsanix.skymonkey.doctor.utils.daemon;

import android.app.Activity;

/**
 * Back handling that keeps the app running.
 */
public class IntentWrapper {

    /**
     * Sends the activity's task to the background instead of finishing it, so the app and its
     * connections stay alive.
     */
    public static void onBackPressed(Activity activity) {
        activity.moveTaskToBack(true);
    }
}
