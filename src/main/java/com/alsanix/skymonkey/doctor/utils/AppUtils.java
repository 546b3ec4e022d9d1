/*
 * Checks the server for a required update and, when the user confirms, downloads the APK, checks
 * its signature and installs it. It follows the same flow as the progress-bar variant, but blocks
 * the screen with the current activity's loading dialog instead. checkUpdate sends the installed
 * version name, parses the reply and shows the update dialog. Confirming passes the URL and
 * derived file name to downloadApk, which retries once on error. The static downloading flag spans
 * the whole download and makes checkUpdate return at once while it is true. The loading dialog is
 * dismissed when progress reaches the total size, on signature rejection, or after the final
 * failed attempt.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.AppUpdateStatusEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.AppVersionCheckReq;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

/**
 * APP下载工具
 */
public class AppUtils implements AccessTokenInterface {
    private static final String TAG = AppUtils.class.getName();
    /**
     * Static and shared by all instances; set in downloadApk, cleared only on install, rejection
     * or the last failed attempt.
     */
    private static boolean downloading;
    //下载失败的重试次数，跨重试保留
    private int retryCount;
    /**
     * Set in checkUpdate and used afterwards for the signature comparison.
     */
    private Context appContext;

    /**
     * 获取app的版本号
     */
    public static String getVersionCode(Context context) {
        // Concatenation turns the int into its decimal text, e.g. 305 gives "305"; on lookup
        // failure an empty string is returned.
        String versionCode = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode += packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取app的版本名字符串
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 检测服务端是否有较新的版本
     */
    public void checkUpdate(MainActivity mainActivity, final OnStringCallBack callback) {
        // Returning here means the callback gets no result at all while a download is in progress.
        if (downloading)
            return;
        appContext = mainActivity.getApplicationContext();
        String version = getVersionName(mainActivity);
        AppVersionCheckReq req = new AppVersionCheckReq();
        req.setVersion(version);
        HttpUtil.getInstance().postSilent(this, "http://api.clinic.example/app-version/clinicapi/v1/AndroidDoctorVersionCheck", req, new OnStringCallBack() {
            @Override
            public void onSuccess(final String response) {
                try {
                    Logger.logError(this, "版本信息" + response);
                    // A null parse result is forwarded to this anonymous callback's onFailure,
                    // which notifies the caller of failure.
                    final AppUpdateStatusEntity entity = GsonUtil.fromJson2(response, AppUpdateStatusEntity.class);
                    if (entity == null) {
                        onFailure(null);
                        return;
                    } else {
                        Logger.logError(this, entity.getDown_load_url() + "======" + String.format("clinic_doctor_%s.apk", entity.getVersion()));
                    }
                    // Success is signalled once the reply parses, before any dialog and even when
                    // no update is required.
                    callback.onSuccess(null);
                    //是否允许用户取消更新
                    final boolean cannotCancel = entity.isTip_update();
                    // Only error 0 combined with isMust_update shows the dialog; when isTip_update
                    // is true the cancel label is 取消, otherwise the cancel text passed is null.
                    if ((entity.getError() == 0) && entity.isMust_update()) {
                        String cancel = null;
                        if (cannotCancel)
                            cancel = "取消";
                        DialogHelp.showSimpleDialog(entity.getInfo(), cancel, "立即更新", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                String name = "clinic_doctor.apk";
                                String url = entity.getDown_load_url();
                                try {
                                    // Keeps what follows the last "/", e.g.
                                    // ".../dl/clinic_doctor_3.0.apk" yields
                                    // "clinic_doctor_3.0.apk"; with no slash the whole URL is
                                    // used, and a null URL throws and leaves the default.
                                    name = url.substring(url.lastIndexOf("/") + 1);
                                } catch (Exception exec) {
                                    //如果截取失败，则使用固定名称
                                }
                                downloadApk(entity.getDown_load_url(), name);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures after parsing are only printed and never reach the caller's
                    // callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(null);
                Logger.logInfo(this, "获取版本信息失败" + e.getMessage());
            }
        }, null);
    }

    private void downloadApk(String url, String fileName) {
        UiUtils.showToast("正在下载...");
        if (MyApp.stackInstance().getCurrentActivity() != null) {
            // The dialog is made non-cancelable before it is shown, and it is shown again on each
            // retry.
            MyApp.stackInstance().getCurrentActivity().loadingDialog.setCancelable(false);
            MyApp.stackInstance().getCurrentActivity().showLoadingDialog();
        }
        // Re-set on every retry; cleared only in the final branches below.
        AppUtils.downloading = true;
        Logger.logError(this, "smallUrl = " + url + "apkFileName = " + fileName);
        // The request is tagged with this instance in OkGo, and FileCallback saves the response
        // under fileName.
        OkGo.get(url).tag(this).execute(new FileCallback(fileName) {//保存本地的文件名

            @Override
            public void onSuccess(File file, Call call, Response response) {
                // If the archive's certificates cannot be read or differ from the installed app's,
                // the file is removed, the dialog closed and the state reset without installing.
                if (!hasSameSignature(appContext, file)) {
                    file.delete();
                    UiUtils.showToast("下载失败");
                    if (MyApp.stackInstance().getCurrentActivity() != null) {
                        MyApp.stackInstance().getCurrentActivity().dismissLoadingDialog();
                    }
                    retryCount = 0;
                    AppUtils.downloading = false;
                    return;
                }
                ApkUtils.installApk(file.getAbsolutePath());
                // exitAll2 runs on the activity stack right after the installer is started; no
                // dismiss happens here, the progress callback having already closed the dialog
                // when the byte count reached the total.
                MyApp.stackInstance().exitAll2();
                retryCount = 0;
                AppUtils.downloading = false;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                //显示重试
                retryCount++;
                // retryCount is kept across attempts: 1 after the first error triggers one more
                // download, 2 after the second ends it with 下载失败, dialog dismissal and a reset.
                if (retryCount < 2) {
                    Logger.logInfo(this, String.format("第%s次重新下载", retryCount + ""));
                    downloadApk(url, fileName);
                } else {
                    UiUtils.showToast("下载失败");
                    if (MyApp.stackInstance().getCurrentActivity() != null) {
                        MyApp.stackInstance().getCurrentActivity().dismissLoadingDialog();
                    }
                    retryCount = 0;
                    AppUtils.downloading = false;
                }
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // The loading dialog closes as soon as the downloaded byte count reaches the
                // reported total size.
                if (currentSize >= totalSize) {
                    if (MyApp.stackInstance().getCurrentActivity() != null) {
                        MyApp.stackInstance().getCurrentActivity().dismissLoadingDialog();
                    }
                }
            }
        });
    }


    /**
     * True only when the downloaded archive and the installed package carry equal signature
     * arrays; null inputs, unreadable archives, empty signatures or a lookup failure return false.
     */
    private static boolean hasSameSignature(Context context, File apk) {
        if (context == null || apk == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }
}
