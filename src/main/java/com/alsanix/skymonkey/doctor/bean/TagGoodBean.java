/*
 * Pairs a tag string with a selection flag.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 擅长标签；新建时为选中状态
 */
public class TagGoodBean {

    /**
     * tag is public and also has a getter, while selected is set only by the constructor and has
     * no accessor.
     */
    public String tag;
    private boolean selected;

    public TagGoodBean(String tag, boolean selected) {
        this.tag = tag;
        this.selected = selected;
    }

    public String getTag() {
        return tag;
    }
}
