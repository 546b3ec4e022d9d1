/*
 * Picks the settings page where the user can grant this app's permissions. Build.MANUFACTURER is
 * matched, ignoring case, against three manufacturers that get their own PermissionsPage; every
 * other phone gets the platform's app details page.
 */
package com.alsanix.skymonkey.doctor.permission.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.alsanix.skymonkey.doctor.permission.support.manufacturer.HUAWEI;
import com.alsanix.skymonkey.doctor.permission.support.manufacturer.OPPO;
import com.alsanix.skymonkey.doctor.permission.support.manufacturer.PermissionsPage;
import com.alsanix.skymonkey.doctor.permission.support.manufacturer.Protogenesis;
import com.alsanix.skymonkey.doctor.permission.support.manufacturer.VIVO;

/**
 * 权限设置页：按手机厂商选择跳转的页面
 */
public class PermissionsPageManager {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The manufacturer's permission page, or the app details page for other phones.
     */
    public static Intent getPermissionPageIntent(Activity activity) throws Exception {
        PermissionsPage page;
        String manufacturer = getManufacturer();
        if ("HUAWEI".equalsIgnoreCase(manufacturer)) {
            page = new HUAWEI(activity);
        } else if ("OPPO".equalsIgnoreCase(manufacturer)) {
            page = new OPPO(activity);
        } else if ("VIVO".equalsIgnoreCase(manufacturer)) {
            page = new VIVO(activity);
        } else {
            page = new Protogenesis(activity);
        }
        return page.getSettingsIntent();
    }

    public static Intent getAppSettingsIntent(Activity activity) {
        return new Protogenesis(activity).getSettingsIntent();
    }
}
