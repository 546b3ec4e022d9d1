/*
 * Holds a bucket string and an int insertOnly behind getters and setters. insertOnly stays 0 until
 * setInsertOnly is called.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class QNUploadRequestDataEntity {

    private String bucket;
    private int insertOnly;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public int getInsertOnly() {
        return insertOnly;
    }

    public void setInsertOnly(int insertOnly) {
        this.insertOnly = insertOnly;
    }
}
