/*
 * Supplies the host-side hooks the Sonic SDK calls during a session: logging, cookies, threading,
 * network status, user agent, and building WebView resource responses. Cookies are read from and
 * written to the WebView CookieManager, so pages loaded through Sonic and plain WebView share one
 * cookie store. Several hooks return fixed answers: every URL is accepted, the network is always
 * reported valid, no direct host address is given, and toasts and error notices do nothing.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime {
    public SonicRuntimeImpl(Context context) {
        super(context);
    }


    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public void showToast(CharSequence text, int duration) {
    }

    /**
     * Each task gets its own thread named SonicThread, so tasks can run concurrently and in no set
     * order.
     */
    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // Runs the task on a new thread; the delay is ignored
        new Thread(task, "SonicThread").start();
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Mobile Safari/537.36";
    }

    @Override
    public String getCurrentUserAccount() {
        return "sonic-demo-master";
    }

    @Override
    public void log(String tag, int level, String message) {
        // INFO and ERROR keep their levels. Every other level, such as WARN or VERBOSE, is logged
        // at debug.
        switch (level) {
            case Log.INFO: {
                Log.i(tag, message);
                break;
            }
            case Log.ERROR: {
                Log.e(tag, message);
                break;
            }
            default: {
                Log.d(tag, message);
                break;
            }
        }
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // Returns false without touching the store when the url is null or empty or the list is
        // null or empty. Otherwise it sets each cookie string for the url and returns true.
        if (TextUtils.isEmpty(url) || cookies == null || cookies.size() <= 0) {
            return false;
        }

        CookieManager cookieManager = CookieManager.getInstance();

        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        return true;
    }


    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {

    }

    @Override
    public String getHostDirectAddress(String host) {
        return null;
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse resourceResponse =  new WebResourceResponse(mimeType, encoding, data);
        // Response headers can only be set from API 21, so older devices get the response without
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resourceResponse.setResponseHeaders(headers);
        }
        return resourceResponse;
    }
}
