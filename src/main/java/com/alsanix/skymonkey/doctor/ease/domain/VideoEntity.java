/*
 * Mutable holder with public fields for a video's title, duration, height, width and path.
 */
package com.alsanix.skymonkey.doctor.ease.domain;

public class VideoEntity {
    public String title;
    public int duration;
    public int height;
    public int width;
    public String path;


}
