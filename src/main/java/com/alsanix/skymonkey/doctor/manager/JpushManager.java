/*
 * Registers this device's push registration ID with the backend and then turns push receiving on,
 * each step on its own background thread. bindAlias posts the ID to the alias bind endpoint; on
 * success it records the bound flag in JKUser and calls enablePush. enablePush posts an
 * isReceive=true toggle and records the toggled flag. Once these JKUser flags are set, later calls
 * are cheap: bindAlias goes straight to enablePush, and enablePush returns at once. Failures are
 * dropped without a retry, so the flags stay false and the next call tries again.
 */
package com.alsanix.skymonkey.doctor.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.reqbean.JpushBindBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.JpushToggle;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.Logger;

public class JpushManager {
    /**
     * The lock is held only while bindAlias checks the stack and starts its thread; the login
     * check, delay and request all run after the lock is released.
     */
    public static synchronized void refreshPushRegistration() {
        JpushManager.bindAlias();
    }


    public static void bindAlias() {
        // Runs on the caller's thread before any worker starts, so nothing at all happens while
        // MyApp's stack reports empty.
        if (MyApp.stackInstance().isStackEmpty()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                //假设登陆，则进行推送绑定操作
                if (!JKUser.getInstance().isLoggedIn()) {
                    return;
                }
                String registrationID = JPushInterface.getRegistrationID(MyApp.mContext);
                // A session that is already bound skips the registration-ID check and the delay
                // and goes straight to enabling push.
                if (JKUser.getInstance().isJpushBound()) {
                    //本轮会话假设绑定过，则直接设置可极光推送
                    enablePush();
                    return;
                }
                // An empty registration ID ends this attempt with no retry; a later call to
                // refreshPushRegistration or bindAlias is needed.
                if (TextUtils.isEmpty(registrationID)) {
                    return;
                }
                // Blocks only this worker thread, for three seconds, before the bind request is
                // posted.
                SystemClock.sleep(3000);
                JpushBindBean jpushBindBean = new JpushBindBean();
                jpushBindBean.setTarget("doctor");
                jpushBindBean.setRegistrationId(registrationID);
                HttpUtil.getInstance().postSimple(new AccessTokenInterface() {
                    @Override
                    public boolean getBindTokenStatu() {
                        return true;
                    }
                }, "https://api.doctorapp.example/push/v1/alias/bind", jpushBindBean, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.logError("Jpush", "绑定极光ok");
                        // The flag is set before enablePush, so later bindAlias calls skip the
                        // bind request entirely.
                        JKUser.getInstance().setJpushBound(true);
                        enablePush();
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });

            }
        }.start();

    }


    public static void enablePush() {
        if (MyApp.stackInstance().isStackEmpty()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                //假设登陆，则进行推送绑定操作
                if (!JKUser.getInstance().isLoggedIn()) {
                    return;
                }
                // Once a toggle request has succeeded, this flag ends every later call; nothing in
                // this class sets it back to false.
                if (JKUser.getInstance().isJpushToggled()) {
                    return;
                }
                SystemClock.sleep(3000);
                JpushToggle jpushToggle = new JpushToggle();
                jpushToggle.setIsReceive(true);
                HttpUtil.getInstance().postSimple(new AccessTokenInterface() {
                    @Override
                    public boolean getBindTokenStatu() {
                        return true;
                    }
                }, "https://api.doctorapp.example/push/v1/mark", jpushToggle, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.logError("Jpush", "开启极光推送ok");
                        JKUser.getInstance().setJpushToggled(true);
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });

            }
        }.start();
    }


}
