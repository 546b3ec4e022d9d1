/*
 * Uploads IM images to IM_BUCKET and, once a key comes back, immediately asks the server for
 * encoded download URLs for it. The caller's tag, usually an image index, travels from
 * uploadToDefaultBucket through the token request and upload into onKeyUploaded and then into
 * every DownListener call, so a listener can match results to images when several uploads run at
 * once. For one upload, both the base upload listener and this DownListener may fire.
 */
package com.alsanix.skymonkey.doctor.ease.main.model.qiniu;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsanix.skymonkey.doctor.bean.reqbean.QNDownRequestDataEntity;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.UriDecodeFix;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 七牛图片IM类上传Model
 */
public class QiNiuImModel extends QiNiuModel {
    private DownListener downListener;

    @Override
    public void uploadToDefaultBucket(String path, int insertType, Object tag) {
        super.uploadToDefaultBucket(path, insertType, tag);
    }

    @Override
    public String getBaseUrl() {
        return IM_URL;
    }

    /**
     * 上传成功后标识符
     *
     * @param key 上传后key
     * @param idx 当前size属于哪一张
     */
    @Override
    protected void onKeyUploaded(String key, final Object idx) {
        // With an upload listener set, the base class already reports an empty key as a failure
        // and stops, so this branch is reached only when none is set.
        if (TextUtils.isEmpty(key)) {
            UiUtils.showToast("请重试");
            DownListener downlistener = downListener;
            if (downlistener != null) {
                downlistener.onError("key 为空", idx);
            }
        } else {
            // The full URL, base prefix plus key, is sent as the item to resolve; for key "7_abc"
            // the request carries IM_URL followed by "7_abc".
            downloadUrls(idx, getBaseUrl() + key);
        }
    }

    /**
     * 获取私有下载链接
     *
     * @param keys 文件的key
     */
    public void downloadUrls(final Object idx, String... keys) {
        // Null or no keys return without a request or callback, so idx is never reported for them.
        if (null == keys || keys.length == 0) {
            return;
        }

        List<String> listKeys = Arrays.asList(keys);

        QNDownRequestDataEntity qnDownRequestDataEntity = new QNDownRequestDataEntity();

        qnDownRequestDataEntity.setUrls(listKeys);

        HttpUtil.getInstance().postSimple(this, "https://api.service.example/keygen/jkapi/v1/jkcloud/getDownloadUrl", qnDownRequestDataEntity, new OnStringCallBack() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String keyArray = jsonObject.getJSONArray(downloadUrlsKey).toString();
                    List<String> strings = GsonUtil.fromJsonList(keyArray, new TypeToken<List<String>>() {
                    }.getType());
                    for (int i = 0; i < strings.size(); i++) {
                        strings.set(i, UriDecodeFix.encode(strings.get(i)));
                    }
                    if (downListener != null) {
                        // Success passes the encoded list together with the same idx the upload
                        // started with.
                        downListener.onSuccess(strings, idx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This routes parse failures to the callback's own onFailure, which reports the
                    // message with idx.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Both network errors and parse errors arrive here with the same idx.
                if (downListener != null) {
                    downListener.onError(e.getMessage(), idx);
                }
            }
        });
    }


    public void setDownListener(DownListener downListener) {
        this.downListener = downListener;
    }

    public interface DownListener {

        /**
         * 成功的时候.
         *
         * @param encodeUrls 获取的encodeUrls
         * @param idx        标识
         */
        void onSuccess(List<String> encodeUrls, Object idx);

        /**
         * 错误的时候
         *
         * @param msg 错误信息
         * @param idx 标识
         */
        void onError(String msg, Object idx);
    }


    @Override
    public String getBucketName() {
        return IM_BUCKET;
    }
}
