/*
 * A single instance, created eagerly and holding no state, serves all calls. requestHelpVideo
 * posts to Urls.helpVideoUrl with null as the body argument, and its string callback parses the
 * reply into HelpVideoBean through GsonUtil before handing it to the listener.
 */
package com.alsanix.skymonkey.doctor.utils.video;

import com.alsanix.skymonkey.doctor.bean.HelpVideoBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.http.Urls;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;

/**
 * Loads the tutorial video shown on the helper tab.
 */
public class VideoRequestUtil {
    private static final VideoRequestUtil instance = new VideoRequestUtil();

    public static VideoRequestUtil getInstance() {
        return instance;
    }

    /**
     * Requests the help video without a token; the listener is called only when the response
     * parses. A failed request is logged and dropped.
     */
    public void requestHelpVideo(final HelpVideoInterface listener) {
        HttpUtil.getInstance().postSimple(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return false;
            }
        }, Urls.helpVideoUrl, null, new OnStringCallBack() {
            @Override
            public void onSuccess(String json) {
                HelpVideoBean bean = GsonUtil.fromJson2(json, HelpVideoBean.class);
                // A null parse result is dropped, so the listener never receives null; because
                // failures are dropped as well, a caller cannot rely on being called back.
                if (bean != null) {
                    listener.onHelpVideoLoaded(bean);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure is only logged with the exception message; neither the listener nor
                // the user is told.
                Logger.logError("VideoRequestUtil", "help video: " + e.getMessage());
            }
        });
    }
}
