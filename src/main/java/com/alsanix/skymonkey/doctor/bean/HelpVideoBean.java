/*
 * Read-only record of one help video: title, URL, thumbnail URL, a long size, and int duration and
 * hits, each of which reads 0 when unset; this class fixes no units.
 */
package com.alsanix.skymonkey.doctor.bean;

public class HelpVideoBean {
    private String title;
    private String url;
    private String thumbnailUrl;
    private long size;
    private int duration;
    private int hits;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getSize() {
        return size;
    }

    public int getDuration() {
        return duration;
    }

    public int getHits() {
        return hits;
    }
}
