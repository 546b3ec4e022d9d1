package com.wq.allowurl.callback;

/**
 * @param <T> buffer data,from call back of GetAllowUrlBuffer.request(T, OnAllowUrlSuccessListener<T>)
 */
public interface OnAllowUrlSuccessListener<T> {

    /**
     * url is empty for an empty key. data is null once its soft reference is cleared.
     */
    void onSuccess(T data,String url);
}
