/*
 * Reads the vendor system version through the hidden android.os.SystemProperties class by
 * reflection. It falls back to the Android release string and reduces either one to its first
 * number with at most one decimal part.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 厂商系统版本
 */
public class OpenPermissionPageUtils {

    /**
     * The vendor system version as "major.minor" (Huawei EMUI, e.g. "EmotionUI_8.0.0" gives
     * "8.0"); on other systems the Android release. Always parseable by Float.parseFloat.
     */
    public static String getSystemVersion() {
        String version = getSystemProperty("ro.build.version.emui");
        // An unset property comes back as an empty string rather than null, so both cases are
        // checked.
        if (version == null || version.isEmpty()) {
            version = Build.VERSION.RELEASE;
        }
        // Example: "EmotionUI_8.0.0" matches "8" and then ".0", giving "8.0"; a release of "10"
        // has no group 2 and gives "10".
        Matcher matcher = Pattern.compile("(\\d+)(\\.\\d+)?").matcher(version == null ? "" : version);
        if (!matcher.find()) {
            return "0";
        }
        return matcher.group(2) == null ? matcher.group(1) : matcher.group(1) + matcher.group(2);
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
