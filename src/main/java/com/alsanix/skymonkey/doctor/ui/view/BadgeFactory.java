/*
 * Shared badge sizes in pixels, computed once from a context's density.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;

/**
 * Look shared by all BadgeViews, in pixels of the screen it was initialised on. init runs again
 * harmlessly; a BadgeView created before any init initialises it from its own context.
 */
public class BadgeFactory {
    static final int BADGE_COLOR = 0xFFF75231;
    static final float TEXT_SIZE_SP = 10;
    /**
     * Zero means not yet initialised; BadgeView checks this before using the sizes.
     */
    static int dotSize;
    static int minSize;
    static int padding;

    public static void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Truncated to whole pixels: at density 2.75 the dot is 22, the minimum size 44 and the
        // padding 11.
        dotSize = (int) (8 * density);
        minSize = (int) (16 * density);
        padding = (int) (4 * density);
    }
}
