/*
 * Request body for replying to a patient comment. The constructor sets only the reply text, so
 * commentCode stays null until setCommentCode is called.
 */
package com.alsanix.skymonkey.doctor.bean;

public class ReplyPatientCommentRequestBean {

    private String commentCode;
    private String replyContent;


    public ReplyPatientCommentRequestBean(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getCommentCode() {
        return commentCode;
    }

    public void setCommentCode(String commentCode) {
        this.commentCode = commentCode;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
