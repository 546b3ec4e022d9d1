package com.alsanix.skymonkey.doctor.listener;

/**
 * Result of an HttpUtil request, called on the main thread.
 */
public interface OnStringCallBack {
    /**
     * @param response the response body of a 2xx answer
     */
    void onSuccess(String response);

    /**
     * @param e its message is the error body (HttpErrorBean JSON) or one of HttpUtil's messages
     */
    void onFailure(Exception e);
}
