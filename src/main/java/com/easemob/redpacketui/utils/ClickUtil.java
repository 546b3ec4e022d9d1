package com.easemob.redpacketui.utils;

import android.os.SystemClock;

/**
 * Global tap debounce, shared by every caller because the time is static and the method is
 * synchronized.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * true for a click less than 800 ms after the previous one, which is then ignored
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call records its time, fast or not, so taps 500 ms apart keep being rejected until
        // a gap of 800 ms.
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
