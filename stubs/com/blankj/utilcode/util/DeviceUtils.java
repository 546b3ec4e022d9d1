/* Stand-in for the app's copy of blankj utilcode (com.blankj.utilcode.util.DeviceUtils): device facts. */
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The maker of the device, e.g. "OPPO". */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
