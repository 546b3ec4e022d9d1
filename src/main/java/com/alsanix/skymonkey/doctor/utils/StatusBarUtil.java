/*
 * Switches an activity's status bar between two modes: a solid colour with content below it, or a
 * black tint with content drawn underneath. Both modes clear the translucent flag and have the
 * window draw the bar background itself, which setStatusBarColor needs in order to take effect.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarUtil {

    /**
     * Solid status bar in color; the content starts below it again.
     */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Resetting the system UI flags undoes the layout-fullscreen flags that setTranslucent
        // sets, so the content no longer runs under the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.setStatusBarColor(color);
    }

    /**
     * The content is drawn under the status bar, which is dimmed by statusBarAlpha (0 to 255, 0 =
     * fully transparent). needOffsetView, when given, is moved down by the status bar height so it
     * is not covered.
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Example: alpha 0 gives a fully clear bar, and 102 gives a 40% black tint over the
        // content.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        // Only views whose layout params support margins are shifted. The margin is set, not
        // added, so a second call does not push the view down further.
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            params.topMargin = UiUtils.getStatusBarHeight();
            needOffsetView.setLayoutParams(params);
        }
    }
}
