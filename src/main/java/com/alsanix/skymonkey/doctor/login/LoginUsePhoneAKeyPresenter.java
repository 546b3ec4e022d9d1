/*
 * Reads the SIM's own number, stores it where the SMS code login screen picks it up, and then
 * shows that screen. The screen is shown whether or not a number was found; without one the user
 * gets a toast and types the number by hand. The presenter holds no state, so the single instance
 * is only a shared entry point.
 */
package com.alsanix.skymonkey.doctor.login;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

/**
 * 本机号码一键登录。The app carries no carrier authentication SDK, so the number of the phone's
 * own SIM is read and filled into the SMS login, which verifies it with a code.
 */
public class LoginUsePhoneAKeyPresenter {
    private static LoginUsePhoneAKeyPresenter instance;

    private LoginUsePhoneAKeyPresenter() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LoginUsePhoneAKeyPresenter getInstance() {
        if (instance == null) {
            instance = new LoginUsePhoneAKeyPresenter();
        }
        return instance;
    }

    public void startOneKeyLogin(Activity activity) {
        String phoneNumber = getLocalPhoneNumber(activity);
        if (TextUtils.isEmpty(phoneNumber)) {
            UiUtils.showToast("未能获取本机号码，请使用验证码登录");
        } else {
            // LoginUseSmsCodeActivity fills its phone field from this key in onResume.
            SharePreferencesFactory.getDefault().putValue("recently_input_mobilephone", phoneNumber);
        }
        // When the SMS screen is already in front, recreate runs its lifecycle again so onResume
        // reads the freshly stored number; otherwise the SMS screen is started and the calling
        // screen is closed.
        if (activity instanceof LoginUseSmsCodeActivity) {
            activity.recreate();
        } else {
            LoginUseSmsCodeActivity.start(activity);
            activity.finish();
        }
    }

    /**
     * The SIM's number without the country code, or null when the SIM does not provide it or the
     * phone-state permission is missing.
     */
    private String getLocalPhoneNumber(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephonyManager == null ? null : telephonyManager.getLine1Number();
            if (TextUtils.isEmpty(number)) {
                return null;
            }
            // Drops everything but digits, so "+", spaces and dashes vanish before the length
            // check.
            number = number.replaceAll("[^0-9]", "");
            // A 13-digit string starting with 86 is an 11-digit number with its country code and
            // loses the prefix; an 11-digit number, or any other length, is returned unchanged.
            if (number.startsWith("86") && number.length() == 13) {
                number = number.substring(2);
            }
            return number;
        } catch (SecurityException e) {
            Logger.logError(this, "getLine1Number " + e.getMessage());
            return null;
        }
    }
}
