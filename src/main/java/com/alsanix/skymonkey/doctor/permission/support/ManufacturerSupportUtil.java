/*
 * Answers device checks against the manufacturer string from PermissionsPageManager: whether it is
 * in a basic or extended set, whether it is OPPO, and whether the OS is Android 5.x. Set lookups
 * are case-sensitive, so only the exact strings listed match, while isOppo ignores case.
 */
package com.alsanix.skymonkey.doctor.permission.support;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ManufacturerSupportUtil {
    private static String[] basicManufacturers = new String[]{"XIAOMI","meizu"};
    private static Set<String> basicManufacturerSet = new HashSet<String>(Arrays.asList(basicManufacturers));

    private static String[] extendedManufacturers = new String[]{"XIAOMI","meizu","OPPO"};
    private static Set<String> extendedManufacturerSet = new HashSet<String>(Arrays.asList(extendedManufacturers));

    public static boolean isBasicManufacturer(){
        return basicManufacturerSet.contains(PermissionsPageManager.getManufacturer());
    }

    public static boolean isExtendedManufacturer(){
        return extendedManufacturerSet.contains(PermissionsPageManager.getManufacturer());
    }

    public static boolean isOppo(){
        return PermissionsPageManager.getManufacturer().equalsIgnoreCase("OPPO");
    }

    /**
     * True only when all three hold. For example, a "XIAOMI" device with true passed in gives true
     * on API 21 and false on API 23.
     */
    public static boolean isExtendedCheckRequired(boolean shouldCheckAndroid5){
        return isExtendedManufacturer() && shouldCheckAndroid5 && isAndroid5Device();
    }

    public static boolean isAndroid5Device(){
        // Covers API 21 and 22 (Lollipop) only.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Returns the backing mutable set itself, so a caller's change also changes what
     * isBasicManufacturer reports.
     */
    public static Set<String> getBasicManufacturerSet(){
        return basicManufacturerSet;
    }

    public static Set<String> getExtendedManufacturerSet(){
        return extendedManufacturerSet;
    }

}
