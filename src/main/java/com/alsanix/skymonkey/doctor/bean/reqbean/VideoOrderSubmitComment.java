/*
 * Carries an order number, an int score and a comment, all set only by the constructor. There are
 * no accessors, and score is stored exactly as given.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class VideoOrderSubmitComment {

    private String orderNo;
    private int score;
    private String comment;

    public VideoOrderSubmitComment(String orderNo, int score, String comment) {

        this.orderNo = orderNo;
        this.score = score;
        this.comment = comment;
    }
}
