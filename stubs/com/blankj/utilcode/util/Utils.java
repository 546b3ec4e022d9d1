/* Stand-in for the app's copy of blankj utilcode (com.blankj.utilcode.util.Utils): the running Application. */
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.app.Application;

public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    private Utils() {
    }

    /** The process's Application, taken from the framework's ActivityThread the first time. */
    @SuppressLint("PrivateApi")
    public static Application getApp() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no Application yet", e);
            }
        }
        return sApplication;
    }
}
