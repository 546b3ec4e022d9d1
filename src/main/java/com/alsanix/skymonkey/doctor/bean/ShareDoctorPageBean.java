/*
 * Has the same shape as ShareDoctorBean, except that the picture field is named image instead of
 * coverUrl; it has getters only.
 */
package com.alsanix.skymonkey.doctor.bean;

public class ShareDoctorPageBean {
    private String title;
    private String content;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
