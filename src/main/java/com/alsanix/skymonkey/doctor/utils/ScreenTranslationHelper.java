/*
 * Watches an activity's window for the soft keyboard and, when enabled, slides the activity's
 * layout up so the focused view stays above the keyboard. The constructor registers global focus
 * and layout listeners on the decor view. Both call adjustTranslation, which derives the keyboard
 * height from the visible display frame, notifies the registered listeners, then animates the
 * content view's translationY. setTargetView switches both the height and the frame source to a
 * given view. The helper must be built after the activity's content view is set, since it takes
 * the first child of the content frame.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class ScreenTranslationHelper {

    public interface OnScreenSizeChangedListener{
        /**
         *
         * @param keyboardShowing 键盘是否显示
         */
        void onKeyboardStateChanged(boolean keyboardShowing);
    }

    Activity activity;
    int marginPx;
    View contentView;
    private View targetView;
    /**
     * Defaults to false, so until setAdjustEnabled(true) only listener notification happens and
     * nothing moves.
     */
    boolean adjustEnabled;
    private View decorView;//整个Activity的view
    List<OnScreenSizeChangedListener> listeners;

    public ScreenTranslationHelper(Activity activity) {
        this.activity = activity;
        // This is the gap kept between the focused view and the keyboard; at density 3, 12dp gives
        // 36px.
        this.marginPx = dpToPx(this.activity, 12);
        this.contentView = ((ViewGroup)(this.activity.findViewById(android.R.id.content))).getChildAt(0);
        this.decorView = this.activity.getWindow().getDecorView();

        this.decorView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                adjustTranslation();
            }
        });

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 判断布局变化可以将下面的方法写在这里
                adjustTranslation();
            }
        });
    }


    private static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to nearest: 5dp at density 1.5 is 7.5, which
        // becomes 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Activity默认情况下使用 decorView.getWindowVisibleDisplayFrame(rect);来获取屏幕截取高度 。
     * 但是在一些特殊情况下需要用View的getHeight()方法来取
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * 根据场景进行对页面整体做偏移处理（如弹框在距离键盘一定距离的位置，如果不对界面偏移可能没法显示）
     */
    private void adjustTranslation() {
        Rect rect = new Rect();
        if (targetView != null) {
            targetView.getWindowVisibleDisplayFrame(rect);
        }else{
            decorView.getWindowVisibleDisplayFrame(rect);
        }
        // Any nonzero gap between the measured height and the bottom of the visible frame counts
        // as a shown keyboard; only exactly zero means hidden.
        int keyboardHeight = getScreenHeight() - rect.bottom;
        if (keyboardHeight == 0) {//键盘隐藏
            // Listeners fire on every focus or layout pass, not only when the state flips, so they
            // may receive the same value repeatedly.
            if (listeners != null) {
                for (OnScreenSizeChangedListener l : listeners) {
                    l.onKeyboardStateChanged(false);
                }
            }
            if (!adjustEnabled) {
                return;
            }
            if (contentView.getTranslationY() == 0) {
                return;
            }
            // The speed is fixed at 240ms per 800px, so a translation of -400 returns to 0 in
            // 120ms.
            int duration = (int)(240f * ((float) Math.abs(contentView.getTranslationY()) / 800f));
            ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTranslationY(), 0).setDuration(duration).start();
        } else {//键盘显示
            if (listeners != null) {
                for (OnScreenSizeChangedListener l : listeners) {
                    l.onKeyboardStateChanged(true);
                }
            }
            if (!adjustEnabled) {
                return;
            }
            int[] location = new int[2];
            View focusV = decorView.findFocus();
            if (focusV == null) {
                return;
            }
            // The screen position already includes the current translation, so adjustY is measured
            // from where the view sits now.
            focusV.getLocationOnScreen(location);//获取当前焦点在屏幕的位置
            //这个位置应该等于=（总位置-键盘高度-顶部工作区高度-底部margin）
            int realLocationY = location[1];
            // Example: height 1920, keyboard 800, rect.top 60 and margin 36 give targetY 1024. A
            // focused view at y 1200 yields adjustY -176, and the content moves 176px further up.
            int targetY = getScreenHeight() - keyboardHeight - rect.top - marginPx;//需要滚动到的地方

            int adjustY = targetY - realLocationY;//调整Y值
            // A zero or positive value means the focused view already sits above the margin line,
            // so nothing moves.
            if (adjustY >= 0) {
                return;
            }

            float startValue = contentView.getTranslationY();
            float endValue = startValue + adjustY;
            float diff = adjustY - startValue;
            if (diff == 0) {
                return;
            }
            int duration = (int)(240f * ((float) Math.abs(diff) / 800f));
            ObjectAnimator.ofFloat(contentView, "translationY", startValue, endValue).setDuration(duration).start();
        }
    }

    public void setAdjustEnabled(boolean enabled) {
        this.adjustEnabled = enabled;
    }

    /**
     * 键盘是否显示
     */
    public boolean isKeyboardVisible() {
        return  getKeyboardHeight() > 0;
    }

    /**
     * 获取键盘高度
     */
    public int getKeyboardHeight() {
        Rect r = new Rect();
        if (targetView != null) {
            targetView.getWindowVisibleDisplayFrame(r);
        }else{
            decorView.getWindowVisibleDisplayFrame(r);
        }
        return (getScreenHeight() - r.bottom);
    }

    private int getScreenHeight() {
        // This height and the visible frame switch to targetView together, so the subtraction
        // compares values taken from the same view.
        if (targetView != null) {
            return targetView.getHeight();
        }else{//需要看具体情况，有些界面在某些手机上测量出来跟取的可见高度是一样的
            return activity.getWindowManager().getDefaultDisplay().getHeight();
        }
    }

    private int getRootViewHeight() {
        return decorView.getRootView().getHeight();
    }

    public void addListener(OnScreenSizeChangedListener listener) {
        // The list is created on the first add; duplicates are allowed and each copy is notified.
        if (listeners == null) {
            listeners = new ArrayList<OnScreenSizeChangedListener>();
        }
        listeners.add(listener);
    }

    public boolean removeListener(OnScreenSizeChangedListener listener) {
        // Returns false when no listener was ever added, when the argument is null, or when it was
        // not registered.
        return (listeners != null && listener != null && listeners.remove(listener));
    }

}
