/*
 * Read-only item of that paged list: type, title, content and createTime, all strings, so
 * createTime must be parsed before comparing or sorting.
 */
package com.alsanix.skymonkey.doctor.bean;

public class DiscoveryServiceInfoListParamBeanDateBean {
    private String type;
    private String title;
    private String content;
    private String createTime;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
