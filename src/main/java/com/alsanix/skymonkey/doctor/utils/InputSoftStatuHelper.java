/*
 * Detects the soft keyboard appearing or disappearing by watching global layout passes of an
 * Activity's decor view. Registered listeners are told only when the state flips. The constructor
 * attaches the layout listener at once, so removeLayoutListener is the way to detach it from the
 * view tree observer. Listeners live in a plain list and receive the new state with a pixel height
 * difference.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public class InputSoftStatuHelper {
    private Activity activity;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean keyboardShown;
    private ArrayList<OnSoftKeyboardStateChangedListener> listeners;

    public InputSoftStatuHelper(Activity activity) {
        this.activity = activity;
        setupLayoutListener();
    }

    private void setupLayoutListener() {
        keyboardShown = false;//标记输入法的弹出状态
        listeners = new ArrayList<>();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as shown when the visible frame is shorter than the screen
                // by more than a third of the screen height; for example, screen 1920 and frame
                // 1100 tall gives 820, which is more than 640, so it counts as shown.
                Rect r = new Rect();
//获取当前页面窗口的显示范围
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = UiUtils.getScreenHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);
                int resultHeight = UiUtils.getScreenHeight() / 3;
                boolean isKeyboardShown = heightDifference > resultHeight;
                // Equivalent to keyboardShown != isKeyboardShown, so repeated layout passes in the
                // same state notify nobody.
                if ((keyboardShown && !isKeyboardShown) || (!keyboardShown && isKeyboardShown)) {
                    keyboardShown = isKeyboardShown;
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onStateChanged(keyboardShown, heightDifference);
                    }
                }
            }
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeLayoutListener() {
        // removeOnGlobalLayoutListener exists from API 16; older devices only have the
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    public void addStateListener(OnSoftKeyboardStateChangedListener l) {
        // Null listeners are ignored; the same listener added twice is stored twice and notified
        // twice.
        if (l != null) {
            this.listeners.add(l);
        }
    }

    public void removeStateListener(OnSoftKeyboardStateChangedListener l) {
        if (l != null) {
            this.listeners.remove(l);
        }
    }

    /**
     * height is screen height minus visible frame height, which includes any other inset, not just
     * the keyboard.
     */
    public interface OnSoftKeyboardStateChangedListener {
        void onStateChanged(boolean show, int height);
    }
}
