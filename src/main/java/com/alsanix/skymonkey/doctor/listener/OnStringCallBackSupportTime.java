/*
 * Adds the server time to both results, and routes the plain one-argument calls into the timed
 * ones.
 */
package com.alsanix.skymonkey.doctor.listener;

import com.alsanix.skymonkey.doctor.http.HttpUtil;

/**
 * An OnStringCallBack that also receives the server time (the response's Date header, in ms), or
 * HttpUtil.noTimestamp when there is none.
 */
public interface OnStringCallBackSupportTime extends OnStringCallBack {
    void onSuccess(String response, long time);

    void onFailure(Exception e, long time);

    /**
     * A call made without a time comes here and is forwarded with HttpUtil.noTimestamp, so
     * implementers only write the two-argument methods.
     */
    @Override
    default void onSuccess(String response) {
        onSuccess(response, HttpUtil.noTimestamp);
    }

    @Override
    default void onFailure(Exception e) {
        onFailure(e, HttpUtil.noTimestamp);
    }
}
