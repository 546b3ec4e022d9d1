/*
 * Starts the system package installer for an APK file already on disk, using the application
 * context.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.alsanix.skymonkey.doctor.base.MyApp;

import java.io.File;

/**
 * 安装下载的APK
 */
public class ApkUtils {
    /**
     * FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this exact
     * authority covers the file's location.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.alsanix.skymonkey.doctor.ui.view.fleprovider";

    /**
     * Opens the system installer for the APK at apkPath. From Android N the file is passed as a
     * content URI of the app's FileProvider.
     */
    public static void installApk(String apkPath) {
        // The application context is not an activity, so the intent needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        Context context = MyApp.mContext;
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            Logger.logError("ApkUtils", "apk not found: " + apkPath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apkFile);
            // The installer reads the file through this URI, so it must be granted read permission
            // on it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before Android N a plain file URI is passed. From N on, sharing a file URI outside
            // the app throws FileUriExposedException, which is why the branch above is needed.
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
