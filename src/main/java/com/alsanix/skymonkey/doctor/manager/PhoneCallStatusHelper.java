/*
 * Reports whether the device is in an active phone call, based on TelephonyManager's call state.
 */
package com.alsanix.skymonkey.doctor.manager;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneCallStatusHelper {

    /**
     * 用于判断是否处于通话状态
     */
    public static boolean isInPhoneCall(Context context) {
        boolean isInCall = false;
        if (context instanceof Activity) {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
                // Only CALL_STATE_OFFHOOK counts as a call; a call that is ringing but not yet
                // answered gives false.
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isInCall = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                default:
                    break;
            }
        } else {
            // Any context that is not an Activity, such as an application context, throws here
            // instead of returning a value.
            throw new RuntimeException("context  不属于  Activity");
        }

        return isInCall;
    }


}
