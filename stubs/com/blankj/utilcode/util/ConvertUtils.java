/* Stand-in for the app's copy of blankj utilcode (com.blankj.utilcode.util.ConvertUtils): unit conversion. */
package com.blankj.utilcode.util;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
