package com.alsanix.skymonkey.doctor.listener;

import java.util.ArrayList;

/**
 * Progress of an UploadFileHelper batch.
 */
public interface QiNiuUploadAllSuccessListener {
    /**
     * @param urls the urls of the files uploaded in this batch
     */
    void onUploadAllSuccess(ArrayList<String> urls);

    /**
     * The batch stopped after too many failed uploads.
     */
    void onUploadFailed();

    /**
     * @param path     local path of the file being uploaded
     * @param progress its upload progress
     */
    void onUploadProgress(String path, int progress);
}
