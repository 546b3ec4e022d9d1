/*
 * Holds an order number as a String and an int score.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class SubmitEvaluation {
    private String orderNo;
    private int score;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
