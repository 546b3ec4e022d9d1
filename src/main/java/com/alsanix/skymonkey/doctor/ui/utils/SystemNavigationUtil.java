/*
 * Measures the system navigation bar below the app window.
 */
package com.alsanix.skymonkey.doctor.ui.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 底部导航栏
 */
public class SystemNavigationUtil {

    /**
     * Height in pixels of the navigation bar below the app window, 0 when none is shown: the
     * difference between the display's real height and the height available to apps.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        // Compares the display's full height with the height given to apps; the clamp keeps the
        // result at 0 rather than negative should the usable height ever be larger.
        return Math.max(real.heightPixels - usable.heightPixels, 0);
    }
}
