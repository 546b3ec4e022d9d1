/*
 * Receives either the ordered download urls or a failure message.
 */
package com.alsanix.skymonkey.doctor.listener;

import java.util.ArrayList;

/**
 * Download urls for stored Qiniu files, in the order of the requested ones.
 */
public interface QiNiuDownUrlsCallBack {
    void onSuccess(ArrayList<String> downloadUrls);

    void onFailure(String message);
}
