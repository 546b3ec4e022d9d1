/*
 * Runtime-permission helper that keeps a static list of pending requests, each tied to an Activity
 * or Fragment through a weak reference. A caller gets a PermissionItem from getItem, adds
 * permissions and a Callback, and calls request(). request() checks each permission and either
 * answers the callback at once or asks the system. The Activity must pass the system's answer from
 * its own onRequestPermissionsResult into the static method of the same name, which matches the
 * item by activity and request code, removes it from the list and reports granted or denied.
 * release clears an owner's weak references when the owner is destroyed. The remaining static
 * methods build settings intents and start them from the top activity of the app's stack, falling
 * back to the standard app details page when another screen cannot be opened.
 */
package com.alsanix.skymonkey.doctor.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.permission.support.PermissionsPageManager;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 动态权限
 * 仅用于 Activity 内的申请权限 会以回调的方式返回权限获取结果
 * 配合 {@link Activity#onRequestPermissionsResult(int, String[], int[])} 使用
 */

public class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    /**
     * 未结束的权限请求
     */
    private static List<PermissionItem> pendingItems = new ArrayList<>();

    /**
     * Holds static members only; it is never instantiated.
     */
    private PermissionUtil() { }

    /**
     * One pending request: a set of permission names, the callback, the request code that ties the
     * system's answer back to this item, and a weak reference to the owning Activity or Fragment,
     * so a pending item does not keep its owner alive. activityRef is assigned only in createItem,
     * so request() needs an item obtained through getItem.
     */
    public static final class PermissionItem<T> {

        /**
         * 权限列表
         */
        private Set<String> permissions = new HashSet<>();

        /**
         * 回调
         */
        private Callback callback;

        /**
         * 请求码
         */
        private int requestCode;

        //Context弱引用
        private WeakReference<T> activityRef;

        public PermissionItem() {
            int maxOffset = 100;
            // Picks a request code in the range 100..199: nextInt(100) gives 0..99 and maxOffset
            // is added, so 37 becomes 137. setRequestCode can replace it. The code passed back by
            // the system must equal it, or onRequestPermissionsResult ignores the result.
            requestCode = new Random().nextInt(maxOffset) + maxOffset;
        }

        /**
         * These builder-style setters all return this so calls can be chained; adding a name that
         * is already present has no effect because permissions is a set.
         */
        public PermissionItem<T> addPermission(String permission) {
            this.permissions.add(permission);
            return this;
        }

        public PermissionItem<T> addPermissions(String[] permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public PermissionItem<T> addPermissionList(Collection<String> permissions) {
            this.permissions.addAll(permissions);
            return this;
        }

        public PermissionItem<T> setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public PermissionItem<T> setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void request() {
            // Resolves without asking the system where possible. An empty set reports onGranted
            // with an empty array, and an owner that was cleared or collected ends the call
            // silently with no callback.
            if (permissions.size() == 0) {
                if (callback != null) {
                    callback.onGranted(new String[0]);
                    return;
                }
                return;
            }
            if (activityRef.get() == null) {
                return;
            }

            // Collects the permissions not yet held. checkPermission returns -1
            // (PERMISSION_DENIED) when the owner is neither an Activity nor a Fragment, so those
            // permissions count as ungranted.
            Set<String> unGranted = new HashSet<>();
            for(String permission : permissions) {
                int status = checkPermission(permission);
                if (status != PackageManager.PERMISSION_GRANTED) {
                    unGranted.add(permission);
                }
            }


            // If everything is already held, onGranted receives the whole requested set. The item
            // stays in pendingItems, since only onRequestPermissionsResult removes it.
            if (unGranted.size() == 0) {
                if (callback != null) {
                    callback.onGranted(permissions.toArray(new String[permissions.size()]));
                }
                return;
            }

            // Below Android 6.0 (API 23) permissions cannot be requested at runtime, so any that
            // are missing go straight to onDenied.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (callback != null) {
                    callback.onDenied(unGranted.toArray(new String[unGranted.size()]));
                }
                return;
            }

            // Only the missing permissions go into the system dialog; the answer arrives later
            // through onRequestPermissionsResult with this requestCode.
            requestPermissions2(unGranted.toArray(new String[unGranted.size()]), requestCode);
        }

        @TargetApi(Build.VERSION_CODES.M)
        private void requestPermissions2(String[] permissions, int requestCode) {
            // Sends the request through whichever owner type the weak reference holds; an owner of
            // any other type, or one already collected, leads to no request and no callback.
            T context = activityRef.get();
            if (context instanceof Activity) {
                ((Activity)context).requestPermissions(permissions, requestCode);
            } else if (context instanceof Fragment) {
                ((Fragment)context).requestPermissions(permissions, requestCode);
            }
        }

        /**
         * A Fragment is checked through its host activity. checkCallingOrSelfPermission returns
         * PERMISSION_GRANTED or PERMISSION_DENIED.
         */
        private int checkPermission(String permission) {
            T context = activityRef.get();
            if (context instanceof Activity) {
                return ((Activity)context).checkCallingOrSelfPermission(permission);
            } else if (context instanceof Fragment) {
                return ((Fragment)context).getActivity().checkCallingOrSelfPermission(permission);
            }
            return -1;

        }

    }


    /**
     * Receives the outcome of one request: onGranted gets the full requested set, and onDenied
     * gets only the permissions that were refused or are still missing.
     */
    public static interface Callback {

        void onGranted(String[] permissions);

        void onDenied(String[] permissions);
    }

    /**
     * 获取权限申请
     * @param context   Activity
     * @return 权限申请
     */
    public static PermissionItem<Activity> getItem(Activity context) {
        // Reuses this activity's pending item if there is one, so the permissions and callback set
        // on it earlier are kept and new permissions join the same set. Otherwise a new item is
        // created and registered.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        PermissionItem<Activity> item = findItem(context);
        if (item != null) {
            return item;
        }
        return createItem(context);
    }

    private static <T> PermissionItem<T> createItem(T context) {
        // Registers the new item in pendingItems, where it stays until onRequestPermissionsResult
        // matches it and removes it.
        PermissionItem<T> item = new PermissionItem<>();
        item.activityRef = new WeakReference<T>(context);
        PermissionUtil.pendingItems.add(item);
        return item;
    }

    @SuppressWarnings("unchecked")
    private static <T> PermissionItem<T> findItem(T context) {
        // Returns the first pending item whose weak reference still points to the very same
        // object, compared by identity rather than equals. Items with cleared references are
        // passed over, and any exception from the unchecked casts is printed before the loop moves
        // on.
        for(PermissionItem item : pendingItems) {
            try {
                if(((WeakReference<T>) item.activityRef).get() != context) {
                    continue;
                } else if (((WeakReference<T>) item.activityRef).get() != null) {
                    if (((WeakReference<T>) item.activityRef).get() == context) {
                        return item;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 在 {@link Activity#onRequestPermissionsResult(int, String[], int[])} 中调用这个方法
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The result is matched first by activity and then by request code; a different code
        // leaves the item pending and invokes no callback.
        PermissionItem<Activity> item = findItem(activity);
        if (item == null) {
            return;
        }

        if (requestCode != item.requestCode) {
            return;
        }
        // The item is removed before the callback runs, so a callback that calls getItem again for
        // the same activity gets a fresh item.
        PermissionUtil.pendingItems.remove(item);

        Set<String> deniedPermissions = new HashSet<>();

        // An interrupted request returns empty arrays: whatever is still missing counts as denied.
        if (grantResults.length == 0) {
            // Re-checks every permission of the item, not just the ones that went into the dialog,
            // so permissions held before the request are not reported as denied.
            for (String permission : item.permissions) {
                if (item.checkPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
        }

        // Pairs permissions[i] with grantResults[i]. When the request was interrupted, both arrays
        // are empty and this loop adds nothing.
        for(int i = 0 ; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }


        // With no callback the result is dropped silently. onGranted reports the item's whole
        // permission set, not only the ones that were shown in the dialog.
        if (item.callback != null) {
            if (deniedPermissions.size() != 0) {
                item.callback.onDenied(deniedPermissions.toArray(new String[deniedPermissions.size()])) ;
            } else {
                item.callback.onGranted(item.permissions.toArray(new String[item.permissions.size()]));
            }
        }
    }

    /**
     * 跳转到权限设置页面
     * 依次尝试不同的跳转页面，都失败时提示用户到手机设置界面手动打开权限
     */
    public static void openPermissionSetting() {
        // Uses the top activity of the app's own stack as the context for starting the settings
        // screens.
        BaseManagerStackActivity context = MyApp.stackInstance().getCurrentActivity();
        //当手机系统版本小于6.0时候 打开权限设置界面
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Tries PermissionsPageManager's permission page first and then its app settings page.
            // An exception from either start moves on to the next step, and the last step is a
            // toast asking the user to open the settings by hand.
            try {
                context.startActivity(PermissionsPageManager.getPermissionPageIntent(context));
            } catch (Exception e) {
                try {
                    context.startActivity(PermissionsPageManager.getAppSettingsIntent(context));
                } catch (Exception e1) {
                    UiUtils.showToast("请到手机设置界面打开权限设置");
                }
            }
        } else {
            try {
                // From API 23 on, it goes straight to the app settings intent, with the toast as
                // the only fallback.
                context.startActivity(PermissionsPageManager.getAppSettingsIntent(context));
            } catch (Exception e) {
                UiUtils.showToast("请到手机设置界面打开权限设置");
            }
        }
    }


    /**
     * 跳转到miui的权限管理页面
     */
    private static void openMiuiSettings() {
        try {
            // Picks an editor screen from the version string read out of a system property. V6 and
            // V7 get one activity class and V8 to V10 another, both with this app's package in the
            // extra_pkgname extra. Any other value, including null when reading fails, opens the
            // standard app details page instead.
            String rom = PermissionUtil.getMiuiVersion();
            Logger.logError(TAG, "goMiaoMiMainager --- rom : " + rom);
            Intent localIntent;
            localIntent = new Intent();
            if ("V6".equals(rom) || "V7".equals(rom)) {
                localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", MyApp.stackInstance().getCurrentActivity().getPackageName());
            } else if ("V8".equals(rom) || "V9".equals(rom) || "V10".equals(rom)) {
                localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", MyApp.stackInstance().getCurrentActivity().getPackageName());
            } else {
                localIntent = PermissionUtil.getAppDetailsIntent();
                MyApp.stackInstance().getCurrentActivity().startActivity(localIntent);
                return;
            }
            MyApp.stackInstance().getCurrentActivity().startActivity(localIntent);
        } catch(NullPointerException e) {
            e.printStackTrace();
            // A NullPointerException while building or starting the intent falls back to the app
            // details page.
            MyApp.stackInstance().getCurrentActivity().startActivity(PermissionUtil.getAppDetailsIntent());
        }
    }

    @SuppressWarnings("all")
    /*
     * 获取miui版本号
     */
    private static String getMiuiVersion() {

        // Runs the getprop command in a separate process and returns the first line of its output,
        // or null on an IOException while starting the process or reading from it.
        String propName = "ro.miui.ui.version.name";

        String line;

        BufferedReader input = null;

        try {

            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);

            input = new BufferedReader(

                    new InputStreamReader(p.getInputStream()),1024);

            line = input.readLine();

            input.close();

        } catch (IOException e) {

            e.printStackTrace();
            return null;

        } finally {

            try {

                input.close();

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

        return line;

    }



    /**
     * 跳转到魅族的权限管理系统
     */
    private static void openMeizuSettings() {
        // Asks the system for an activity that handles this action, passing the package name as an
        // extra. If starting it throws, the next opener below is tried, and that opener itself
        // falls back to the app details page.
        Intent localIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.putExtra("packageName", "com.alsanix.skymonkey.doctor");
        try {
            MyApp.stackInstance().getCurrentActivity().startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            PermissionUtil.openHuaweiSettings(); // 走不通就走华为的
        }
    }


    /**
     * 华为的权限管理页面
     */
    private static void openHuaweiSettings() {
        // Starts a fixed component in a new task. If that throws, for example with
        // ActivityNotFoundException when the component is absent, the app details page is opened
        // instead.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            MyApp.stackInstance().getCurrentActivity().startActivity(intent);

        } catch(Exception e) {
            e.printStackTrace();
            //跳转到系统权限
            MyApp.stackInstance().getCurrentActivity().startActivity(PermissionUtil.getAppDetailsIntent());
        }
    }

    /**
     * 打开oppo权限页面
     */
    private static void openOppoSettings() {
        try {
            // Opens the launcher activity of a fixed package through openLauncherOfPackage; a
            // NullPointerException from that path leads to the app details page.
            PermissionUtil.openLauncherOfPackage("com.coloros.safecenter");
        } catch(NullPointerException e) {
            e.printStackTrace();
            MyApp.stackInstance().getCurrentActivity().startActivity(PermissionUtil.getAppDetailsIntent());
        }

    }

    /**
     * 打开vivo权限页面
     */
    private static void openVivoSettings() {
        try {
            // Targets a fixed component directly, passing this app's package name as the
            // packageName extra and starting it in a new task.
            final Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("packageName", "com.alsanix.skymonkey.doctor");
            ComponentName comp = new ComponentName("com.bairenkeji.icaller", "com.vivo.permissionmanager.activity.PurviewTabActivity");
            i.setComponent(comp);
            MyApp.stackInstance().getCurrentActivity().startActivity(i);
        }catch (NullPointerException  e) {
            e.printStackTrace();
            MyApp.stackInstance().getCurrentActivity().startActivity(PermissionUtil.getAppDetailsIntent());
        }

    }


    //获取跳转到应用本身的详情页的intent
    private static Intent getAppDetailsIntent(){
        Intent localIntent = null;
        // Normally returns the standard application details action with a package URI built from
        // the current activity's package name. If reading that name throws a NullPointerException,
        // a second intent is built with FLAG_ACTIVITY_NEW_TASK. On API 9 and above it uses the
        // same action; on API 8 and below it names the settings component directly and passes the
        // package as an extra.
        try {
            localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", MyApp.stackInstance().getCurrentActivity().getPackageName(), null));
        } catch (NullPointerException e) {
            e.printStackTrace();
            localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 9) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", MyApp.stackInstance().getCurrentActivity().getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", MyApp.stackInstance().getCurrentActivity().getPackageName());
            }
        }
        return localIntent;
    }


    /**
     * 创建跳转到应用详情页面的Intent
     */
    private static Intent buildAppDetailsIntent() {
        // Builds the same application details intent with no fallback and without starting it.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", MyApp.stackInstance().getCurrentActivity().getPackageName(), null));
        return intent;
    }


    /**
     * 通过查询获取对应包名的Launcher Activity并打开
     */
    private static void openLauncherOfPackage(String pakagename) {
        PackageInfo pi = null;
        try {
            // Looks the package up first; if it is not installed, the NameNotFoundException is
            // printed and the method returns without opening anything.
            pi = MyApp.stackInstance().getCurrentActivity().getPackageManager().getPackageInfo(pakagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return;
        }


        // Queries only the launcher activities of that package, logs each one, and then starts the
        // first one found through an explicit component.
        Intent camera = new Intent(Intent.ACTION_MAIN, null);
        camera.addCategory(Intent.CATEGORY_LAUNCHER);
        camera.setPackage(pi.packageName);
        List<ResolveInfo> resolveinfoList = MyApp.stackInstance().getCurrentActivity().getPackageManager()
                .queryIntentActivities(camera, 0);
        Logger.logInfo("PermissionPageManager", "resolveinfoList" + resolveinfoList.size());
        for (int i = 0; i < resolveinfoList.size(); i++) {
            Log.e("PermissionPageManager", resolveinfoList.get(i).activityInfo.packageName
                    + resolveinfoList.get(i).activityInfo.name);
        }

        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName,
                    className);
            intent.setComponent(cn);
            try {
               MyApp.stackInstance().getCurrentActivity().startActivity(intent);
            } catch(Exception e) {
                PermissionUtil.buildAppDetailsIntent();
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放资源
     * 在Activity销毁时调用
     * 避免内存泄漏
     * @param activity
     * @param <T>
     */
    public static <T> void release(T activity) {
        // Matching is by identity, and a null argument or one that is neither an Activity nor a
        // Fragment throws. Only the weak references of matching items are cleared; the items stay
        // in pendingItems, and a later request() on them ends early because the owner reads as
        // null.
        if (activity == null) {
            throw new NullPointerException("context is null");
        }
        if (!(activity instanceof Activity) && !(activity instanceof Fragment)) {
            throw new IllegalArgumentException("context must be Activity or Fragment");
        }
        for(PermissionItem item : pendingItems) {
            if (((WeakReference<T>) item.activityRef).get() == activity) {
               item.activityRef.clear();
            }
        }
    }

}
