/*
 * Contract for sharing from an Activity, either a web page with title, content, image and channel,
 * or content drawn from a View.
 */
package com.alsanix.skymonkey.doctor.share;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.media.UMImage;

public interface ShareChannelInterface {

    void shareWebPage(Activity context, String targetUrl, String title, String content, String imageUrl, UMImage thumb, String channel);

    void shareFromView(View view, Activity activity, String title, String content, UMImage thumb);
}
