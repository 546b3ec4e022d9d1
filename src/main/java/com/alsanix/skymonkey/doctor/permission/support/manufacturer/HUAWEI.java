/*
 * Builds the intent that opens the permission screen on this vendor's devices. It starts from the
 * Protogenesis intent, adds the new-task flag and this app's package name, then aims it at the
 * system manager's permission activity if that package is installed and lists that activity. When
 * the package is missing, the exception is printed and the base intent is returned unchanged.
 */
package com.alsanix.skymonkey.doctor.permission.support.manufacturer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class HUAWEI implements PermissionsPage {
    private final String settingsPackageName = "com.huawei.systemmanager";
    private final String settingsActivityName = "com.huawei.permissionmanager.ui.MainActivity";

    private final Activity activity;

    public HUAWEI(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Intent getSettingsIntent() throws ActivityNotFoundException {
        Intent intent = new Protogenesis(activity).getSettingsIntent();
        // setFlags replaces any flags the base intent already carried.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PACKAGE,activity.getPackageName());

        try {
            final ActivityInfo[] activityInfo = activity.getPackageManager().getPackageInfo(settingsPackageName, PackageManager.GET_ACTIVITIES).activities;

            ComponentName componentName = null;
            // The loop variable shadows the activity field; a repeated match only sets the same
            // component again.
            for (final ActivityInfo activity : activityInfo) {
                if (activity.name.equals(settingsActivityName)) {
                    componentName = new ComponentName(settingsPackageName, settingsActivityName);
                }
            }

            if (null != componentName) {
                intent.setComponent(componentName);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return intent;
    }
}
