/*
 * Uploads certification files into CERTIFICATION_BUCKET through the shared QiNiuModel flow with a
 * null tag; nothing follows the upload, so results arrive only through the upload listener.
 */
package com.alsanix.skymonkey.doctor.ease.main.model.qiniu;

import java.util.List;

/**
 * 七牛医生认证数据上传Model
 */
public class QiNiuCertificationDataModel extends QiNiuModel{

    private DownListener downListener;

    /**
     * 认证数据上传
     *
     * @param path       文件路径
     * @param insertType 插入方式，覆盖还是不覆盖
     */
    public void uploadCertification(String path, int insertType) {
        super.uploadToDefaultBucket(path, insertType, null);
    }

    @Override
    public String getBaseUrl() {
        // CERTIFICATION_URL is formatted from its own literal, not from CERTIFICATION_BUCKET.
        return CERTIFICATION_URL;
    }

    @Override
    public String getBucketName() {
        return CERTIFICATION_BUCKET;
    }

    @Override
    protected void onKeyUploaded(String key, Object tag) {
    }

    public interface DownListener {

        void onSuccess(List<String> encodeUrls);

        void onError(String msg);
    }

}
