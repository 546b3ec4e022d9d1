/*
 * Holds the list of urls to request; the setter keeps the caller's list, and the getter returns
 * that same reference.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.List;

/**
 * 七牛私有空间下载地址请求
 */
public class QNDownRequestDataEntity {
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
