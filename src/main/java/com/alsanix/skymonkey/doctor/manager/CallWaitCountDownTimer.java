/*
 * Counts down a call-wait period in one-second ticks, keeping the remaining whole seconds and
 * posting itself on the default EventBus on each tick and at the end. getInstance creates a timer
 * only when canCreate is true, total is positive and none exists yet. The constructor clears
 * canCreate, and reset sets it back and drops the instance. Callers still have to call start().
 */
package com.alsanix.skymonkey.doctor.manager;

import agora.openlive.ui.VideoServiceConnectHelper;

import android.os.CountDownTimer;

import com.alsanix.skymonkey.doctor.utils.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 接听等待倒计时，单例，每秒通过EventBus发送自身
 */
public class CallWaitCountDownTimer extends CountDownTimer {
  private static CallWaitCountDownTimer instance;
  public static boolean canCreate = true;
  private long remainingSeconds;

  public long getRemainingSeconds() {
    return remainingSeconds;
  }

  public static synchronized CallWaitCountDownTimer getInstance(long total) {
    if (canCreate && total > 0 && instance == null) {
      instance = new CallWaitCountDownTimer(total);
    }
    return instance;
  }

  public static CallWaitCountDownTimer peekInstance() {
    return instance;
  }

  private CallWaitCountDownTimer(long total) {
    super(total, 1000);
    canCreate = false;
    // Example: a total of 30000 starts at 30, and a tick with 29400 ms left stores 29, because the
    // division truncates.
    remainingSeconds = total / 1000;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    remainingSeconds = millisUntilFinished / 1000;
    if (instance != null) {
      //发送本类已经在注册的类里实现
      EventBus.getDefault().post(instance);
    }
  }

  @Override
  public void onFinish() {
    remainingSeconds = 0;
    if (instance != null) {
      Logger.logError("VideoServiceConnectHelper", "mUserSizeList : " + VideoServiceConnectHelper.getInstance().getRemoteViewCount());
      EventBus.getDefault().post(instance);
    }
    // reset runs after the final post, so subscribers still receive this instance showing 0
    // seconds.
    reset();
  }

  public void reset() {
    canCreate = true;
    cancel();
    instance = null;
  }
}
