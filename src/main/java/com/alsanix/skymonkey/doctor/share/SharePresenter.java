/*
 * Contract for sharing a web link with title, description and thumbnail from an Activity.
 */
package com.alsanix.skymonkey.doctor.share;

import android.app.Activity;

import com.umeng.socialize.media.UMImage;

public interface SharePresenter {

    void share(Activity act, String url, String title, String desc, UMImage thumb);
}
