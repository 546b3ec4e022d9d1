/*
 * Builds centred toasts in code: a vertical LinearLayout holds an ImageView and, when text is
 * given, a TextView on a rounded translucent black card. All overloads funnel into showImage.
 * showImage posts to the main looper, so any thread may call it, and builds the views on the
 * application context.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

/**
 * Toasts whose content is a picture (the drawables carry their own wording), optionally with a
 * line of text under it, shown in the middle of the screen.
 */
public class ToastUtils {
    /**
     * Shared main-thread handler, so toasts are built and shown on the thread that owns the main
     * Looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showImageToast(Context context, @DrawableRes int imageRes) {
        showImage(context, imageRes, null, 0, 0);
    }

    public static void showImageToast(Context context, @DrawableRes int imageRes, String text) {
        showImage(context, imageRes, text, 0, 0);
    }

    /**
     * widthDp and heightDp size the picture.
     */
    public static void showImageToast(Context context, @DrawableRes int imageRes, int widthDp, int heightDp) {
        // Both sizes must be above zero to apply; otherwise the picture keeps its natural size.
        showImage(context, imageRes, null, widthDp, heightDp);
    }

    public static void showToast(Context context, @DrawableRes int imageRes) {
        showImage(context, imageRes, null, 0, 0);
    }

    public static void show(Context context, @DrawableRes int imageRes) {
        showImage(context, imageRes, null, 0, 0);
    }

    public static void showIconToast(Context context, @DrawableRes int imageRes) {
        showImage(context, imageRes, null, 0, 0);
    }

    public static void showIconToast(Context context, @DrawableRes int imageRes, String text) {
        showImage(context, imageRes, text, 0, 0);
    }

    public static void showImageTextToast(Context context, @DrawableRes int imageRes, String text) {
        showImage(context, imageRes, text, 0, 0);
    }

    private static void showImage(final Context context, final int imageRes, final String text,
                                  final int widthDp, final int heightDp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context appContext = context.getApplicationContext();
                // Density converts dp to pixels: at density 3, a widthDp of 40 becomes 120 px.
                float density = appContext.getResources().getDisplayMetrics().density;
                LinearLayout content = new LinearLayout(appContext);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setGravity(Gravity.CENTER);
                ImageView imageView = new ImageView(appContext);
                imageView.setImageResource(imageRes);
                LinearLayout.LayoutParams imageParams = widthDp > 0 && heightDp > 0
                        ? new LinearLayout.LayoutParams((int) (widthDp * density), (int) (heightDp * density))
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                content.addView(imageView, imageParams);
                // Only a non-null text adds the card background and padding; without it the
                // picture shows on its own.
                if (text != null) {
                    int padding = (int) (12 * density);
                    content.setPadding(padding, padding, padding, padding);
                    GradientDrawable background = new GradientDrawable();
                    // The alpha 0xCC makes the card about 80% opaque black.
                    background.setColor(0xCC000000);
                    background.setCornerRadius(8 * density);
                    content.setBackground(background);
                    TextView textView = new TextView(appContext);
                    textView.setText(text);
                    textView.setTextColor(Color.WHITE);
                    // The size is in scaled pixels, so it follows the user's font scale.
                    textView.setTextSize(14);
                    // Half the card padding, 6 dp, separates the text from the picture.
                    textView.setPadding(0, padding / 2, 0, 0);
                    content.addView(textView);
                }
                Toast toast = new Toast(appContext);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(content);
                toast.show();
            }
        });
    }
}
