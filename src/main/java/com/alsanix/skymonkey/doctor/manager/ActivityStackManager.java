/*
 * Keeps an in-memory list of the app's BaseManagerStackActivity screens, bottom first and top
 * last, and uses it to navigate. addActivity2 and removeActivity2 maintain the list along with the
 * cached MainActivity and NewInformationActivity references. The finish methods pick entries by
 * position or type and call finish() on them, and most of them leave MainActivity instances alive.
 * The singleton holds all of this state, so every caller sees one stack; exitAll2 sets allExited,
 * after which openMainActivity refuses to start anything. The other helpers query Android's
 * ActivityManager, start activities from the application context, or restart the whole process.
 */
package com.alsanix.skymonkey.doctor.manager;

import agora.openlive.ui.LiveRoomActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.LoginInfoEntity;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.listener.NotNeedAddStack;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.NewInformationActivity;
import com.alsanix.skymonkey.doctor.ui.VideoAnswerActivity;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理应用内的Activity栈
 */
public class ActivityStackManager {
    public static final String TAG = "ActivityStackManager";

    private static ActivityStackManager instance;
    /**
     * Ordered bottom to top: index 0 is the oldest entry and size()-1 is what getCurrentActivity
     * returns.
     */
    private List<BaseManagerStackActivity> activityStack;
    /**
     * Cached so backMainTopActivity can find MainActivity's position directly; it is cleared only
     * when that instance is removed from the list.
     */
    private MainActivity mainActivity;
    private NewInformationActivity newInformationActivity;
    /**
     * Set when MainActivity leaves the list while other entries remain; this class does not clear
     * it anywhere.
     */
    public boolean mainActivityClosed;

    /**
     * Set by exitAll2 and checked by openMainActivity, so a request to reopen the main screen
     * during teardown does not start it again.
     */
    public boolean allExited;

    private ActivityStackManager() {
        activityStack = new ArrayList<>();
    }

    /**
     * The first check skips locking once the instance exists; the second check inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Entries implementing NotNeedAddStack are never tracked, so no finish method here can reach
     * them. There is no duplicate check: adding the same instance twice lists it twice.
     */
    public void addActivity2(BaseManagerStackActivity activity) {
        if (activity instanceof NotNeedAddStack) {
            return;
        }
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        if (activity instanceof NewInformationActivity) {
            newInformationActivity = (NewInformationActivity) activity;
        }
        activityStack.add(activity);
        Logger.logError(this, "addActivity() " + activity.getClass().getSimpleName() + " [创建]");
        printStackInfo();
    }

    /**
     * Does nothing unless the instance was actually listed, so a repeated removal or an untracked
     * activity leaves the cached references and flags alone; List.remove drops only the first
     * occurrence.
     */
    public void removeActivity2(BaseManagerStackActivity activity) {
        if (activityStack.remove(activity)) {
            if (activity instanceof MainActivity) {
                mainActivity = null;
                // If MainActivity was the last entry, the flag is left as it was.
                if (!isStackEmpty()) {
                    mainActivityClosed = true;
                }
            }
            if (activity instanceof NewInformationActivity) {
                newInformationActivity = null;
            }
            Logger.logError(this, "removeActivity() " + activity.getClass().getSimpleName() + " [退出]");
            printStackInfo();
        }
    }

    /**
     * 返回MainActivity
     */
    public void backMainTopActivity() {
        // The contains check covers a cached reference that is no longer listed; in that case, or
        // when nothing is cached, a new MainActivity is requested instead.
        if (mainActivity != null && activityStack.contains(mainActivity)) {
            Logger.logError(this, "[backMainTopActivity] 返回MainActivity");
            // Example: the stack [Main, A, B] gives index 0, so B and A are finished and Main ends
            // up on top.
            finishActivitiesAbove(activityStack.indexOf(mainActivity));
        } else {
            Logger.logError(this, "[backMainTopActivity] openMainActivity");
            openMainActivity();
        }
    }

    /**
     * 启动MainActivity
     */
    public void openMainActivity() {
        try {
            // After exitAll2 this returns at once, so a teardown in progress cannot relaunch the
            // main screen.
            if (allExited) {
                Logger.logInfo(this, "已经退出所有，不能openMainActivity");
                return;
            }
            Logger.logInfo(this, "openMainActivity");
            // Each of the three stored statuses defaults to 0 when absent; a stored value that is
            // not an Integer makes the cast throw, and the catch below swallows it.
            int physicianAuthStatus = (int) SharePreferencesFactory.getDefault().getValue("physician_auth_status", 0);
            int doctorPositionalTitleAuthStatus = (int) SharePreferencesFactory.getDefault().getValue("doctor_positonaltitle_auth_status", 0);
            int doctorProfileAuthStatus = (int) SharePreferencesFactory.getDefault().getValue("doctor_profile_auth_status", 0);
            // Tab position 1 is requested only when all three statuses equal 2; any other
            // combination asks for tab 4.
            if (physicianAuthStatus == 2 && doctorPositionalTitleAuthStatus == 2 && doctorProfileAuthStatus == 2) {
                Intent intent = new Intent(MyApp.mContext, MainActivity.class);
                intent.putExtra("save_current_tab_position", 1);
                // FLAG_ACTIVITY_NEW_TASK is required because the start is made from the
                // application context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(MyApp.mContext, MainActivity.class);
                intent.putExtra("save_current_tab_position", 4);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束顶部activityCount条MainActivity以下的Activities
     *
     * @param activityCount  结束数量
     * @param includeCurrent 是否包括当前栈顶Activity
     */
    public void finishTopActivities(int activityCount, boolean includeCurrent) {
        // Clamped to size()-1, so with includeCurrent true the loop never reaches index 0.
        if (activityCount >= activityStack.size()) {
            activityCount = activityStack.size() - 1;
        }
        ArrayList<BaseManagerStackActivity> removeList = new ArrayList<>();

        // Runs activityCount times from the top; with includeCurrent false each index shifts down
        // by one so the top entry is spared. Example: on [Main, A, B, C] a count of 2 finishes C
        // and B, or B and A without the current one. A count of 3 without the current one reaches
        // Main at index 0, stops, and finishes only B and A.
        for (int i = activityStack.size() - 1; i > activityStack.size() - activityCount - 1; i--) {
            int index;
            if (includeCurrent) {
                index = i;
            } else {
                index = i - 1;
            }
            // Only reachable when includeCurrent is false and the shifted index passes the bottom.
            if (index < 0) {
                break;
            }
            BaseManagerStackActivity activity = activityStack.get(index);
            // Stops rather than skips, so nothing below a MainActivity is finished.
            if (activity instanceof MainActivity) {
                break;
            }
            removeList.add(activity);
        }

        // finish() is called only after the scan is complete, so nothing is finished while the
        // stack is still being walked.
        for (BaseManagerStackActivity activity : removeList) {
            activity.finish();
        }
    }

    /**
     * 清空其他页面，不包括当前
     */
    public void removeOtherActivities() {
        Logger.logError(this, "[removeOtherActivity] 结束");
        ArrayList<BaseManagerStackActivity> removeList = new ArrayList<>();

        // Keeps every MainActivity instance and the top entry and finishes all others; an empty
        // list skips the loop, so getCurrentActivity's empty case is never reached here.
        for (BaseManagerStackActivity activity : activityStack) {
            if (activity instanceof MainActivity) {
                continue;
            }
            if (activity == getCurrentActivity()) {
                continue;
            }
            removeList.add(activity);
        }

        for (BaseManagerStackActivity activity : removeList) {
            activity.finish();
        }
    }

    /**
     * Finishes each entry with an index greater than position and skips MainActivity instances; -1
     * covers the whole list, and a position at or past the top finishes nothing.
     */
    private void finishActivitiesAbove(int position) {
        ArrayList<BaseManagerStackActivity> removeList = new ArrayList<>();

        for (int i = activityStack.size() - 1; i > position; i--) {
            if (!(activityStack.get(i) instanceof MainActivity)) {
                removeList.add(activityStack.get(i));
            }
        }

        for (BaseManagerStackActivity activity : removeList) {
            activity.finish();
        }
    }

    /**
     * 移除所有的Activity栈
     */
    public void exitAll2() {
        // An empty list returns before allExited is set, so openMainActivity keeps working in that
        // case.
        if (activityStack.size() == 0) {
            return;
        }
        allExited = true;
        ArrayList<BaseManagerStackActivity> removeList = new ArrayList<>();
        // Collected from top to bottom so the newest screens are finished first.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            removeList.add(activityStack.get(i));
            Logger.logError(this, "exitAll() " + activityStack.get(i).getClass().getSimpleName() + " [退出]");
        }
        for (BaseManagerStackActivity activity : removeList) {
            activity.finish();
        }
    }

    /**
     * 通过android系统判断【真】顶端的Activity-【栈顶】，查看是否等于入参的className
     *
     * @param context   上下文
     * @param className 类名
     * @return 是否为栈顶
     */
    public boolean isTopActivity(Context context, String className) {
        // Compares against the fully qualified class name of the first running task's top
        // activity; a null context, an empty name or an empty task list gives false.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks is deprecated, and on newer Android versions it reports only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1);
        if (runningTask != null && runningTask.size() > 0) {
            ComponentName componentName = runningTask.get(0).topActivity;
            Logger.logError(this, "[android系统栈顶 topActivity] = " + componentName.getClassName());
            return className.equals(componentName.getClassName());
        }
        return false;
    }

    /* 通过ActivityManager中的RunningAppProcessInfo检查当前进程是否处于后台 */
    public boolean isAppInBackground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> rap = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        // Returns on the first process whose name equals the package name: true for any importance
        // other than IMPORTANCE_FOREGROUND, false for foreground. If no such process is listed,
        // the result is false, the same as foreground.
        for (ActivityManager.RunningAppProcessInfo process : rap) {
            if (process.processName.equals(context.getPackageName())) {
                Logger.logError("xx", "此appimportace =" + process.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i("xx", "处于后台" + process.processName);
                    return true;
                } else {
                    Log.i("xx", "处于前台" + process.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 更新所有的用户数据
     */
    public void updateAllUserInfo() {
        // Each activity receives its own new, empty LoginInfoEntity, not any stored login data.
        for (BaseManagerStackActivity managerStackActivity : activityStack) {
            managerStackActivity.updateUserInfo(new LoginInfoEntity());
        }
    }

    /**
     * 仅finish()当前Activity
     */
    public void finishCurrentActivity() {
        // getCurrentActivity is evaluated twice; on an empty stack the first call returns null and
        // nothing is finished.
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }

    /**
     * On an empty list the IndexOutOfBoundsException is caught, the empty onExitHook runs, and
     * null is returned, so callers must handle null.
     */
    public BaseManagerStackActivity getCurrentActivity() throws NullPointerException {
        try {
            return activityStack.get(activityStack.size() - 1);
        } catch (IndexOutOfBoundsException e) {
            Logger.logInfo(this, "getCurrentActivity == null");
            onExitHook();
            return null;
        }
    }

    public BaseManagerStackActivity getSecondLastActivity() {
        return getActivityFromTop(2);
    }

    /**
     * indexFromTop counts from 1: 1 is the top and 2 the entry beneath it. Example: size 3 with
     * argument 2 gives index 1; size 1 with argument 2 gives -1, so null is returned.
     */
    public BaseManagerStackActivity getActivityFromTop(int indexFromTop) {
        if (activityStack.size() - indexFromTop < 0) {
            Logger.logInfo(this, "getLastIndexActivity  is null");
            return null;
        } else {
            return activityStack.get(activityStack.size() - indexFromTop);
        }
    }

    private void onExitHook() {
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public static final String EXTRA_BACKGROUND = "extra_background";
    public static final int BACKGROUND_VALUE = 99;

    /**
     * The started activity receives EXTRA_BACKGROUND set to BACKGROUND_VALUE; NEW_TASK is added
     * because MyApp.mContext is the starting context.
     */
    public void startBackgroundActivity(Class<? extends BaseManagerStackActivity> clazz) {
        Intent intent = new Intent(MyApp.mContext, clazz);
        intent.putExtra(EXTRA_BACKGROUND, BACKGROUND_VALUE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.mContext.startActivity(intent);
    }

    public boolean hasLiveRoomActivity() {
        for (BaseManagerStackActivity activity : activityStack) {
            if (activity instanceof LiveRoomActivity) {
                return true;
            }
        }
        return false;
    }

    public boolean isStackEmpty() {
        // A null list counts as empty as well.
        return activityStack == null || activityStack.size() == 0;
    }

    /*结束NewInformationActivity之上的页面，或VideoAnswerActivity及其之上的页面*/
    public void killVideoStack2() {
        try {
            SocketLogger.logVideoInfo(TAG, "killVideoStack");
            Logger.logWarning("video_log_tag", TAG + " - killVideoStack()");
            // -2 means no target was found; -1 is a real result when VideoAnswerActivity sits at
            // index 0, and it finishes every non-Main entry.
            int index = -2;
            Iterator<BaseManagerStackActivity> iterator = activityStack.iterator();
            // Scans from the bottom and stops at whichever type appears first.
            // NewInformationActivity keeps itself and finishes what lies above it;
            // VideoAnswerActivity uses its index minus one, so it is finished too. Example: [Main,
            // VideoAnswer, X] gives 0, which finishes VideoAnswer and X.
            while (iterator.hasNext()) {
                BaseManagerStackActivity activity = iterator.next();
                if (activity instanceof NewInformationActivity) {
                    index = activityStack.indexOf(activity);
                    break;
                } else if (activity instanceof VideoAnswerActivity) {
                    index = activityStack.indexOf(activity) - 1;
                    break;
                }
            }

            if (index != -2) {
                finishActivitiesAbove(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printStackInfo() {
        if (activityStack == null) {
            return;
        }

        // The list is copied before formatting and printed from the highest index (top) down to 0.
        List<Activity> listTmp = new ArrayList<>();
        listTmp.addAll(activityStack);

        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append(String.format("\n******************************[stack info] size:[%d]******************************", listTmp.size()));
        for (int i = listTmp.size() - 1; i >= 0; i--) {
            logBuffer.append(String.format("\n******************************[%d]  %s", i, listTmp.get(i).getClass().getSimpleName()));
        }
        logBuffer.append("\n******************************[END]******************************");

        Logger.logWarning(TAG, logBuffer.toString());
    }

    /**
     * 重启 App：通过 AlarmManager 在 300 毫秒后启动 MainActivity，然后结束进程
     */
    public void restartApp() {
        // 获取启动Intent
        Intent intent = new Intent();
        // The intent is built with an explicit class name and no flags; the alarm fires it after
        // this process has ended.
        intent.setClassName(MyApp.mContext.getPackageName(), MainActivity.class.getName());

        // 注册启动App计划
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApp.mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same
        // intent, and FLAG_IMMUTABLE is required on Android 12 and later. RTC fires at wall-clock
        // time 300 ms from now without waking the device.
        AlarmManager alarmManager = (AlarmManager) MyApp.mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC 模式，不唤醒设备
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 300, pendingIntent);

        // 清理资源
        MyApp.stackInstance().exitAll2();
        // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
        // Scheduling the alarm and calling exitAll2 both come before killProcess, because code
        // after the kill is not guaranteed to run.
        System.exit(0);
    }

    /**
     * 按照类名结束掉集合中的Activity
     */
    public void destroyActivityByName(String name) {
        try {
            List<BaseManagerStackActivity> builderList = activityStack;
            // Compares simple class names, so every tracked instance of a matching class is
            // finished, whatever its package.
            for (BaseManagerStackActivity date : builderList) {
                if (date.getClass().getSimpleName().equals(name)) {
                    Logger.logInfo(this, "结束掉的Activity是==" + date.getClass().getSimpleName());
                    date.finish();
                }

            }
            printStackInfo();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(this, "destroyActivity方法报错了！！");
        }
    }
}
