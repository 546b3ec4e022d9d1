/*
 * Vibration helpers that fetch the Vibrator service from the application context on each call;
 * only vibratePattern checks the new_msg_notify_shock preference, which defaults to enabled.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.app.Service;
import android.os.Vibrator;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;

public class VibratorUtil {
	
	/**
	 * Alternating durations in milliseconds, starting with the delay before the first vibration
	 * and then alternating on and off.
	 */
	public static final long[] DEFAULT_PATTERN = new long[] { 800, 800, 800, 800};
	
	/**
	 * 单纯震动
	 * 
	 * @param time
	 *            震动时间
	 */
	public static void vibrate2(long time) {
		Vibrator vibrator = (Vibrator) MyApp.mContext.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
	}

	/**
	 * 震动模式
	 * 
	 * @param pattern
	 *            模式参数
	 * @param isRepeat
	 *            是否循环
	 */
	public static void vibratePattern(long pattern[], boolean isRepeat) {
		// The stored value is cast to Boolean and unboxed, so it must be a non-null Boolean.
		Boolean newMsgNotifyShock = (Boolean) SharePreferencesFactory.getDefault().getValue(
				"new_msg_notify_shock", true);
		if (newMsgNotifyShock) {
			Vibrator vibrator = (Vibrator) MyApp.mContext.getSystemService(Service.VIBRATOR_SERVICE);
			vibrator.vibrate(pattern, isRepeat ? 0 : -1); // 按照指定的模式去震动;repeat : 设置震动的模式，-1 时表示只震动一次；0
															// 时重复震动，从数组第 0 个位置开始
		}
	}

	/** 取消震动 */
	public static void cancelVibrate() {
		Vibrator vibrator = (Vibrator) MyApp.mContext.getSystemService(Service.VIBRATOR_SERVICE);
		// Stops any running vibration, including a repeating pattern started with isRepeat set to
		// true.
		vibrator.cancel();
	}

}
