/*
 * Pairs a comment's text with an int position, both readable and writable. Nothing here checks the
 * position, so negative or out-of-range values are kept as given.
 */
package com.alsanix.skymonkey.doctor.bean;

public class TestDiscoveryOfCommentBean {
    private int position;
    private String commentText;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }
}
