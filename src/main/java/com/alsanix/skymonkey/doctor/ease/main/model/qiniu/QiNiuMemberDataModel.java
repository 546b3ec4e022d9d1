/*
 * Uploads member data files to MEMBER_DATA_BUCKET through the shared QiNiuModel flow with a null
 * tag, and separately resolves stored keys into download URLs. The two paths are independent: a
 * finished upload does not start downloadUrls, so callers read the uploaded URL from
 * QNUploadListener.onComplete and call downloadUrls themselves. Download results and errors go to
 * the DownListener set through setDownListener, which must be in place before the response
 * arrives.
 */
package com.alsanix.skymonkey.doctor.ease.main.model.qiniu;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsanix.skymonkey.doctor.bean.reqbean.QNDownRequestDataEntity;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.UriDecodeFix;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 七牛会员数据上传Model
 */
public class QiNiuMemberDataModel extends QiNiuModel {
    private DownListener downListener;

    public void setDownListener(DownListener downListener) {
        this.downListener = downListener;
    }

    /**
     * 会员数据上传
     *
     * @param path       文件路径
     * @param insertType 插入方式，覆盖还是不覆盖
     */
    public void uploadMemberData(String path, int insertType) {
        super.uploadToDefaultBucket(path, insertType, null);
    }

    @Override
    public String getBaseUrl() {
        return MEMBER_DATA_URL;
    }

    @Override
    public String getBucketName() {
        return MEMBER_DATA_BUCKET;
    }

    /**
     * No state changes and no callbacks follow a successful upload here.
     */
    @Override
    protected void onKeyUploaded(String key, Object tag) {
        TextUtils.isEmpty(key);
    }


    /**
     * 获取私有下载链接
     *
     * @param keys 文件的key
     */
    public void downloadUrls(String... keys) {
        // A null or empty key list returns at once; no request is made and the listener hears
        // nothing.
        if (null == keys || keys.length == 0) {
            return;
        }

        // Arrays.asList wraps the varargs array as a fixed-size list rather than copying it.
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
                        // Entries are encoded in place, keeping the server's order in the list
                        // passed to onSuccess.
                        strings.set(i, UriDecodeFix.encode(strings.get(i)));
                    }
                    if (downListener != null) {
                        downListener.onSuccess(strings);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This is the anonymous callback's onFailure, so the listener gets only the
                    // exception message.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // With no listener set, failures are dropped.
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
