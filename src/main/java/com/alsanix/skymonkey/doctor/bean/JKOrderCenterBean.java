/*
 * Pairs an imGroupId with a questionCode, both strings with plain getters and setters; nothing is
 * checked, so either may be null or empty.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 订单中心的请求
 */
public class JKOrderCenterBean {
    /**
     * imGroupId : 123
     * questionCode : 789
     */

    private String imGroupId;
    private String questionCode;

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

}
