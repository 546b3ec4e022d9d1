/*
 * Holds share content for a doctor: a title, body text, a link and a cover image link, all strings
 * with getters only.
 */
package com.alsanix.skymonkey.doctor.bean;

public class ShareDoctorBean {
    private String title;
    private String content;
    private String url;
    private String coverUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
