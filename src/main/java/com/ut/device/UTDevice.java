/*
 * f(Context) returns the utdid. The other two overloads pass that id to AidManager, either to read
 * an aid value or to request one reported through the callback.
 */
package com.ut.device;

import android.content.Context;

import com.ta.utdid2.aid.AidManager;

public class UTDevice {
  public static String f(Context context) {
    return com.ta.utdid2.device.UTDevice.getUtdid(context);
  }

  public static String f(String appName, String token, Context context) {
    return AidManager.getInstance(context).getValue(appName, token, f(context));
  }

  public static void f(String appName, String token, Context context, AidCallback callback) {
    AidManager.getInstance(context).requestAid(appName, token, f(context), callback);
  }
}
