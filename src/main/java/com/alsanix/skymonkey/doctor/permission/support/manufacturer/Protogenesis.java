/*
 * Opens the platform's own details page for this app, used for phones without a
 * manufacturer-specific page.
 */
package com.alsanix.skymonkey.doctor.permission.support.manufacturer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 原生系统：应用详情设置页
 */
public class Protogenesis implements PermissionsPage {
    private final Activity activity;

    public Protogenesis(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Intent getSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" uri names which app the details page shows; without data the settings
        // action has no app to open.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }
}
