/*
 * Uploads project support files to SUPPORT_PUB_BUCKET through the shared QiNiuModel flow with a
 * null tag; onKeyUploaded does nothing, so the upload listener is the only source of results.
 */
package com.alsanix.skymonkey.doctor.ease.main.model.qiniu;

import java.util.List;

/**
 * 七牛项目支持数据上传Model
 */

public class QiNiuSupportModel extends QiNiuModel{

    private DownListener downListener;

    /**
     * 项目支持数据上传
     *
     * @param path       文件路径
     * @param insertType 插入方式，覆盖还是不覆盖
     */
    public void uploadSupport(String path, int insertType) {
        super.uploadToDefaultBucket(path, insertType, null);
    }

    @Override
    public String getBaseUrl() {
        return SUPPORT_PUB_URL;
    }

    @Override
    public String getBucketName() {
        return SUPPORT_PUB_BUCKET;
    }

    @Override
    protected void onKeyUploaded(String key, Object tag) {
    }

    public interface DownListener {

        void onSuccess(List<String> encodeUrls);

        void onError(String msg);
    }

}
