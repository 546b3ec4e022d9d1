/*
 * Uploads files to the archive bucket through the shared QiNiuModel token-then-upload flow, and
 * separately turns stored keys into download URLs. uploadArchive passes a null tag, so upload
 * listener callbacks cannot tell several archive uploads apart. downloadUrls posts the keys to the
 * download-URL endpoint, reads the array under downloadUrlsKey, encodes each entry and hands the
 * list to the DownListener set beforehand.
 */
package com.alsanix.skymonkey.doctor.ease.main.model.qiniu;

import com.google.gson.reflect.TypeToken;
import com.alsanix.skymonkey.doctor.bean.reqbean.QNDownRequestDataEntity;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.UriDecodeFix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 七牛病历数据上传Model
 */
public class QiNiuArchiveModel extends QiNiuModel {

    /**
     * Receives only the results of downloadUrls; it is read when the response arrives, so it must
     * be set before then.
     */
    private DownListener downListener;

    public void setDownListener(DownListener downListener) {
        this.downListener = downListener;
    }

    /**
     * 病历数据上传
     *
     * @param path       文件路径
     * @param insertType 插入方式，覆盖还是不覆盖
     */
    public void uploadArchive(String path, int insertType) {
        super.uploadToDefaultBucket(path, insertType, null);
    }

    @Override
    public String getBaseUrl() {
        return ARCHIVE_URL;
    }

    @Override
    public String getBucketName() {
        return ARCHIVE_BUCKET;
    }

    /**
     * Does nothing after a successful upload; callers get the full URL from
     * QNUploadListener.onComplete instead.
     */
    @Override
    protected void onKeyUploaded(String key, Object tag) {

    }

    /**
     * 获取私有下载链接
     *
     * @param keys 文件的key
     */
    public void downloadUrls(String... keys) {
        // A null or empty key list sends no request and calls no listener method.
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
                    List<String> strings = GsonUtil.fromJsonList(keyArray, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    // Each URL is replaced in place by its UriDecodeFix.encode form, so the
                    // listener gets the list in the server's order.
                    for (int i = 0; i < strings.size(); i++) {
                        strings.set(i, UriDecodeFix.encode(strings.get(i)));
                    }
                    if (downListener != null) {
                        downListener.onSuccess(strings);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This calls the callback's own onFailure, so parse failures reach the listener
                    // as a message.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Network errors and parse errors both end here; with no listener set they are
                // dropped.
                if (downListener != null) {
                    downListener.onError(e.getMessage());
                }
            }
        });
    }

    public interface DownListener {

        void onSuccess(List<String> encodeUrls);

        void onError(String msg);
    }

}
