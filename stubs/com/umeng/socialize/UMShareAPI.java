/* Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): WeChat authorisation hands back the user fields
   from System properties umeng.wechat.openid / .uid (union id) / .name / .iconurl, with plain defaults, on the
   main thread. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * getPlatformInfo ignores the activity and the platform and asks no platform app. Every platform
 * gets the same WeChat-style fields, and only onStart and onComplete are ever raised.
 */
public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> user = new HashMap<>();
        user.put("openid", System.getProperty("umeng.wechat.openid", "wx-openid-local"));
        user.put("uid", System.getProperty("umeng.wechat.uid", "wx-unionid-local"));
        user.put("name", System.getProperty("umeng.wechat.name", "微信用户"));
        user.put("iconurl", System.getProperty("umeng.wechat.iconurl", ""));
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, user);
        });
    }

    /** No third-party app is started by the stand-in, so there is no result to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
