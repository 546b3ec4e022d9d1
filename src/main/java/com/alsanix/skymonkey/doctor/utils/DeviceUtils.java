/*
 * Reads display metrics through the window manager and builds a device identifier from telephony
 * and settings data, using the application-wide context for the identifier. The screen methods
 * query the default display on each call and cache nothing.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alsanix.skymonkey.doctor.base.MyApp;

import java.util.UUID;

public class DeviceUtils {

	public final static int DEFAULT_WIDTH = 640;

	/**
	 * 获取系统分辨率和像素密度
	 */
	public static int[] getScreenSize(Context ctx) {
		// Slots are width in pixels, height in pixels and densityDpi; on any exception the partly
		// filled array is returned, with unfilled slots left at 0.
		int[] i = new int[3];
		try {
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			i[0] = dm.widthPixels;
			i[1] = dm.heightPixels;
			i[2] = dm.densityDpi;
		} catch (Exception e) {
			e.printStackTrace();
			return i;
		}
		return i;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context ctx) {
		// Unlike getScreenSize, getScreenWidth and getScreenHeight let exceptions from the window
		// manager propagate.
		int width = 0;
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		return width;
	}
	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context ctx) {
		int height = 0;
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		return height;
	}

	/**
	 * 获取设备标识，优先使用IMEI，取不到时使用ANDROID_ID
	 */
	public static String getDeviceId() {
		// Returns the telephony device id, or ANDROID_ID when that id is null; any exception
		// also falls back to ANDROID_ID. ANDROID_ID is concatenated onto "", so a null setting becomes the text
		// "null".
		String deviceId = "";
		String ANDROID_ID = "";
		try {
			// If a telephony call throws, for example a SecurityException when phone-state
			// permission is missing, control goes to the catch below.
			TelephonyManager tm = (TelephonyManager) MyApp.mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			ANDROID_ID = "" + Settings.Secure.getString(MyApp.mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(ANDROID_ID.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			deviceId = deviceUuid.toString();
			deviceId = tm.getDeviceId();
			if (deviceId == null) {
				deviceId = ANDROID_ID;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "" + Settings.Secure.getString(MyApp.mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		return deviceId;
	}
}
