/*
 * A LinearLayout whose background is one rounded GradientDrawable that the setters change in
 * place.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The rounded panel of KProgressHUD, filled with one colour.
 */
public class BackgroundLayout extends LinearLayout {
    private final GradientDrawable background = new GradientDrawable();

    public BackgroundLayout(Context context) {
        this(context, null);
    }

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default fill is black at 204 of 255 alpha, about 80 percent opaque.
        background.setColor(Color.argb(204, 0, 0, 0));
        setBackground(background);
    }

    /**
     * radius is in dp.
     */
    public void setCornerRadius(float radius) {
        // Converts dp to pixels by density: 10 dp on a density 3 screen is a 30 px radius.
        background.setCornerRadius(radius * getResources().getDisplayMetrics().density);
    }

    public void setBaseColor(int color) {
        // Same drawable, so the corner radius set earlier is kept.
        background.setColor(color);
    }
}
