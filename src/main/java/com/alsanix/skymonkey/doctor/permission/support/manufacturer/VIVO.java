/*
 * Builds an intent aimed directly at the iqoo secure app's main activity, carrying the new-task
 * flag and this app's package name. It does no installed check, so the same intent is returned on
 * every device.
 */
package com.alsanix.skymonkey.doctor.permission.support.manufacturer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public class VIVO implements PermissionsPage {
    private final String settingsActivityName = "com.iqoo.secure.MainActivity";
    private final String settingsPackageName = "com.iqoo.secure";
    private final Activity activity;

    public VIVO(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Intent getSettingsIntent() throws Exception {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PACKAGE,activity.getPackageName());

        intent.setComponent(new ComponentName(settingsPackageName,settingsActivityName));
        return intent;
    }
}
