/*
 * Sets up static app-wide state in onCreate and starts the data-collecting SDKs through initSdk:
 * at once when the stored protocol flag is already true, or later when SplashActivity calls
 * initSdk. The sdkInitialized flag makes the body of initSdk run at most once per process. The
 * video worker thread is separate: initWorkerThread creates it on demand and getWorkerThread reads
 * it back, both under the same lock.
 */
package com.alsanix.skymonkey.doctor.base;

import agora.openlive.model.WorkerThread;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alsanix.skymonkey.doctor.allowurl.qiniu.QiNiuIO;
import com.alsanix.skymonkey.doctor.base.crash.CrashApphandler;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ease.EaseHelper;
import com.alsanix.skymonkey.doctor.manager.ActivityStackManager;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.umeng.commonsdk.UMConfigure;
import com.wq.allowurl.AllowUrl;

/**
 * The Application. The SDKs that collect data (crash log, IM, push, analytics, file urls) start
 * only in initSdk, after the user agreed to the privacy protocol in SplashActivity.
 */
public class MyApp extends Application {
    /**
     * Set to the Application in onCreate, so it is null only before that.
     */
    public static Context mContext;
    /**
     * 1 once the Application has started; an activity that sees another value restarts the app.
     */
    public static int initValue;
    public static ActivityStackManager activityStackManager;

    /**
     * A second initSdk call, such as one from SplashActivity after onCreate already ran it,
     * returns at once.
     */
    private boolean sdkInitialized;
    private WorkerThread workerThread;

    public static ActivityStackManager stackInstance() {
        return activityStackManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        activityStackManager = ActivityStackManager.getInstance();
        initValue = 1;
        // Written by SplashActivity's privacy dialog; a later start with the protocol accepted
        // starts the SDKs at once.
        if ((Boolean) SharePreferencesFactory.getAppConfig().getValue("IS_ACCEPT_PROTOCOL", false)) {
            initSdk();
        }
    }

    public void initSdk() {
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        Logger.logInfo(this, "initSdk");
        // The crash handler is set up before the IM, push, analytics and file-url SDKs are
        // started.
        CrashApphandler.getInstance().init(this);
        EMClient.getInstance().init(this, new EMOptions());
        // Gives EaseUI the chat settings and the users' names and avatars.
        EaseHelper.getInstance();
        JPushInterface.init(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        AllowUrl.getInstance().setIo(new QiNiuIO(this));
    }

    /**
     * Starts the video engine's thread on first use.
     */
    public synchronized void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(getApplicationContext());
            workerThread.start();
            // Blocks the caller until the thread reports ready while holding the lock, so a
            // getWorkerThread call on another thread waits and never gets a thread that is not
            // ready yet.
            workerThread.waitForReady();
        }
    }

    /**
     * Returns null until initWorkerThread has run.
     */
    public synchronized WorkerThread getWorkerThread() {
        return workerThread;
    }
}
