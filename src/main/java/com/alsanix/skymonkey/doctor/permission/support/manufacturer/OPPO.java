/*
 * Builds an intent aimed straight at the security center's single-page permission activity, with
 * the new-task flag and this app's package name as the extra. Unlike HUAWEI, it does not check
 * that the activity is installed before naming it.
 */
package com.alsanix.skymonkey.doctor.permission.support.manufacturer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public class OPPO implements PermissionsPage {
    private final String settingsPackageName = "com.coloros.safecenter";
    private final String settingsActivityName = "com.coloros.safecenter.permission.singlepage.PermissionSinglePageActivity";
    private final Activity activity;

    public OPPO(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Intent getSettingsIntent() throws Exception {
        final Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PACKAGE,activity.getPackageName());
        intent.setComponent(new ComponentName(settingsPackageName, settingsActivityName));
        return intent;
    }
}
