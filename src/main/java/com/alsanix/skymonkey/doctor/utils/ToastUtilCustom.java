/*
 * Forwards picture toasts to ToastUtils and shows layout tips in a PopupWindow anchored to a view.
 * The tip is built in a runnable posted to the anchor, so it runs on the UI thread after pending
 * layout. The content is measured first so the tip can sit right-aligned just above the anchor.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

/**
 * Picture toasts of the settings screens, and tips shown as a popup over a view.
 */
public class ToastUtilCustom {
    private static final long TIP_DURATION_MS = 3000;

    public static void showImageToast(Context context, @DrawableRes int imageRes) {
        ToastUtils.showImageToast(context, imageRes);
    }

    public static void showImage(Context context, @DrawableRes int imageRes) {
        ToastUtils.showImageToast(context, imageRes);
    }

    /**
     * Shows layoutRes in a popup just above anchor, once anchor is laid out. With autoDismiss the
     * tip closes itself after 3 seconds; a tap outside always closes it.
     */
    public static void showTip(final View anchor, @LayoutRes final int layoutRes, final boolean autoDismiss) {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                // An anchor that is not attached to a window cannot host a popup, so the tip is
                // skipped.
                if (anchor.getWindowToken() == null) {
                    return;
                }
                View content = LayoutInflater.from(anchor.getContext()).inflate(layoutRes, null);
                // Measuring first gives the content size that the offsets below need.
                content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A transparent background together with outside-touchable lets a tap outside
                // dismiss the popup without drawing a frame.
                popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popup.setOutsideTouchable(true);
                // showAsDropDown places the popup below the anchor's bottom-left corner; these
                // offsets move it to end at the anchor's right edge and sit just above its top.
                // Example: a 300x100 anchor and a 200x60 tip give offsets 100 and -160.
                int xOffset = anchor.getWidth() - content.getMeasuredWidth();
                int yOffset = -anchor.getHeight() - content.getMeasuredHeight();
                popup.showAsDropDown(anchor, xOffset, yOffset);
                if (autoDismiss) {
                    anchor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the dismiss if a tap outside already closed the tip.
                            if (popup.isShowing()) {
                                popup.dismiss();
                            }
                        }
                    }, TIP_DURATION_MS);
                }
            }
        });
    }
}
