/*
 * Measures the soft keyboard height by watching layout changes of an activity's content view, and
 * saves it to the default shared preferences under key_board_hight. On each layout it compares the
 * root view height with the visible window frame. When no keyboard is up, that gap is expected to
 * equal a baseline: the navigation bar, plus the status bar in non-fullscreen windows.
 * getNavigationBarHeight and isWindowNotFullScreen supply this baseline.
 */
package com.alsanix.skymonkey.doctor.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public class KeyboardHeightGetHelper {

    /**
     * 监听布局变化，计算软键盘高度并保存
     */
    public static void observeKeyboardHeight(final Activity activity) {
        // Takes the first child of the content frame, so the activity must have set its content
        // view before this is called.
        final View contentView =  ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Becomes true once a layout's gap equals the baseline; a height is saved only on a
            // later layout while it is true, and saving resets it to false.
            private boolean isKeyboardShown = false;
            int keyboardHeight = 0;

            @Override
            public void onGlobalLayout() {
                // The listener removes itself once the activity is finishing, so it does not keep
                // firing after the activity is gone.
                if (activity.isFinishing()) {
                    if (contentView != null) {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    return;
                }
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();
                // Gap between the full root height and the visible frame height; it covers the
                // system bars plus any keyboard.
                int heightDifference = screenHeight - (r.bottom - r.top);
                int assumeHasNavBar = getNavigationBarHeight(activity);
                int showHightByCalc = 0;
                if (isWindowNotFullScreen(activity)) {
                    try {
                        int statusBarHeight = UiUtils.getStatusBarHeight();
                        showHightByCalc = assumeHasNavBar + statusBarHeight;
                    } catch (Exception e) {
                        // If the status bar height cannot be read, the baseline falls back to the
                        // navigation bar alone.
                        showHightByCalc = assumeHasNavBar + 0;
                        e.printStackTrace();
                    }
                } else {
                    showHightByCalc = assumeHasNavBar;
                }
                keyboardHeight = showHightByCalc;
                if (isKeyboardShown) {
                    if (heightDifference > (screenHeight / 3)) {
                        int hight = heightDifference - keyboardHeight;
                        // Example: screen 2000, no navigation bar and a 60 status bar give a
                        // baseline of 60. An 800 keyboard gives a gap of 860 > 666 and a height of
                        // 800 > 666, so 800 is saved; a 600 keyboard gives a gap of 660, and
                        // nothing is saved.
                        if (hight > (screenHeight / 3)) {
                            SharePreferencesFactory.getDefault().putValue("key_board_hight", hight);
                            isKeyboardShown = false;
                            return;
                        }
                    }
                }
                if (keyboardHeight == heightDifference) {
                    isKeyboardShown = true;
                }
            }
        });
    }

    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, metrics);
            // Real display height minus the usable display height, both in pixels; if the
            // reflective call throws, the method returns 0.
            navigationBarHeight = metrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }

    /**
     * 是否非全屏
     */
    public static boolean isWindowNotFullScreen(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // True unless FLAG_FULLSCREEN is set in the window's attributes.
        return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

}
