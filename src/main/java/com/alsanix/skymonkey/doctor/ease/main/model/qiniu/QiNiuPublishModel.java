/*
 * Uploads a file to EMERGENCY_BUCKET and, once the key comes back, publishes a message carrying
 * the file URL, the stored coordinates and the category through EaseMobRequestHelp.
 * uploadWithLocation saves coordinates and category in fields before starting the upload, and
 * onKeyUploaded reads them later, so a second call before the first finishes changes what the
 * first publishes. Publish results go to the DoUploadAfterThingListener.
 */
package com.alsanix.skymonkey.doctor.ease.main.model.qiniu;

import com.alsanix.skymonkey.doctor.ease.main.manager.EaseMobRequestHelp;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;

import java.util.List;

/**
 * 七牛发布类上传Model，上传成功后发布消息
 */
public class QiNiuPublishModel extends QiNiuModel{

    private DoUploadAfterThingListener afterUploadListener;
    private List<Double> coordinates;
    private int category;

    @Override
    public String getBaseUrl() {
        return EMERGENCY_URL;
    }

    @Override
    public String getBucketName() {
        return EMERGENCY_BUCKET;
    }

    /**
     * 上传带位置信息
     *
     * @param coordinates 位置坐标
     * @param path        文件路径
     * @param category    发布类别
     * @param insertType  插入方式，覆盖还是不覆盖
     */
    public void uploadWithLocation(List<Double> coordinates, String path, int category, int insertType) {
        this.coordinates = coordinates;
        this.category = category;
        uploadToDefaultBucket(path, insertType, null);
    }

    @Override
    protected void onKeyUploaded(String key, Object tag) {
        // The published URL is EMERGENCY_URL followed by the key.
        publishEmergency(getBaseUrl() + key);
    }

    private void publishEmergency(String url) {
        EaseMobRequestHelp.getInstance().sendPublishMessage("100000001", coordinates, url, category, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                if (afterUploadListener != null) {
                    afterUploadListener.onSuccess(s);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Publish failures arrive as the exception message; with no listener set they are
                // dropped.
                if (afterUploadListener != null) {
                    afterUploadListener.onError(e.getMessage());
                }
            }
        });
    }

    public void setAfterUploadListener(DoUploadAfterThingListener afterUploadListener) {
        this.afterUploadListener = afterUploadListener;
    }

    public interface DoUploadAfterThingListener {
        void onSuccess(String response);

        void onError(String msg);
    }
}
