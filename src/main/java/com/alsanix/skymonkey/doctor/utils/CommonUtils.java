/*
 * Thin wrappers that read dimensions and strings through the application context in
 * MyApp.mContext, so callers need no Context of their own; that field must be set before first
 * use.
 */
package com.alsanix.skymonkey.doctor.utils;

import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.alsanix.skymonkey.doctor.base.MyApp;

/**
 * Resource look-ups on the application context.
 */
public class CommonUtils {

    /**
     * The dimension in pixels.
     */
    public static float getDimension(@DimenRes int resId) {
        return MyApp.mContext.getResources().getDimension(resId);
    }

    public static String getString(@StringRes int resId) {
        return MyApp.mContext.getResources().getString(resId);
    }
}
