/*
 * Every public method ends in showToast, which drops empty text and posts a Runnable to the
 * main-looper Handler. Even a call made on the main thread is therefore shown only after the
 * current message finishes. showColoredToast adds colour spans before that step, and
 * showHttpErrorToast turns a backend error body into one message. The application context
 * MyApp.mContext is used, so no Activity has to be alive.
 */
package com.alsanix.skymonkey.doctor.utils.toast;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

/**
 * Short text toasts on the application context. Every call is posted to the main thread, so it
 * may be made from a network callback. Empty texts show nothing.
 */
public class ToastUtil {
    /**
     * The Handler is created once at class load and bound to the main looper, whichever thread
     * first touches the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FFBC2E");

    public static void showToast(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApp.mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(String text) {
        showToast(text);
    }

    /**
     * Every occurrence of name inside text is shown in the highlight colour.
     */
    public static void showColoredToast(String text, String name) {
        // If either string is empty, plain text is shown with no spans; an empty text still shows
        // nothing.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(name)) {
            showToast(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(name);
        // Matches never overlap because the search resumes after each match. Example: name "张三" in
        // "张三张三" colours the ranges 0 to 2 and 2 to 4.
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(name, start + name.length());
        }
        showToast(spannable);
    }

    public static void showHighlight(String text, String name) {
        showColoredToast(text, name);
    }

    /**
     * errorBody is the backend's error JSON ({"errCode","errMessage"}); its errMessage is shown.
     * Anything else shows the generic network message.
     */
    public static void showHttpErrorToast(String errorBody) {
        // A null parse result or an empty errMessage both fall through to the generic network
        // message.
        HttpErrorBean bean = GsonUtil.fromJson2(errorBody, HttpErrorBean.class);
        if (bean != null && !TextUtils.isEmpty(bean.getErrMessage())) {
            showToast(bean.getErrMessage());
        } else {
            showToast("网络不稳定，请您稍后再试");
        }
    }
}
