/*
 * Holds post content, an image list and a tag list, all set through setters. images must be an
 * ArrayList, while tags accepts any List.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.ArrayList;
import java.util.List;

public class FeedRequestBean {
    private String content;
    private ArrayList<String> images;
    private List<String> tags;

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
