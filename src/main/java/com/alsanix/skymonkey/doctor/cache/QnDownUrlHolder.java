/*
 * Turns one stored file key into a download url by wrapping the key in a request entity for
 * QiNiuRuleHander and passing it to AllowUrl. The caller's object rides along untouched and comes
 * back with the url, so a caller can tell which of its requests an answer belongs to.
 */
package com.alsanix.skymonkey.doctor.cache;

import com.alsanix.skymonkey.doctor.allowurl.qiniu.QiNiuRuleHander;
import com.alsanix.skymonkey.doctor.bean.reqbean.QNDownRequestDataEntity;
import com.wq.allowurl.AllowUrl;
import com.wq.allowurl.callback.OnAllowUrlSuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 七牛下载地址：把存储的文件地址换成可下载的地址。Goes through AllowUrl, which keeps the url per
 * file until it expires and asks the server once for all callers of the same file.
 */
public class QnDownUrlHolder {

    public interface OnSuccessListener<T> {
        /**
         * @param var the object passed to requestDownUrl
         * @param res the download url, empty when key is empty
         */
        void onSuccess(T var, String res);
    }

    public static <T> void requestDownUrl(String key, T var, final OnSuccessListener<T> listener) {
        QNDownRequestDataEntity entity = new QNDownRequestDataEntity();
        List<String> urls = new ArrayList<>();
        urls.add(key);
        entity.setUrls(urls);
        // A null listener drops the result; AllowUrl is asked either way.
        AllowUrl.load(new QiNiuRuleHander(entity), var, new OnAllowUrlSuccessListener<T>() {
            @Override
            public void onSuccess(T data, String url) {
                if (listener != null) {
                    listener.onSuccess(data, url);
                }
            }
        });
    }
}
