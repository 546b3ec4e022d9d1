/*
 * Carries one keyword string set by the constructor; toString is its only reader.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class KeywordRequestBean {
    private String keyword;

    public KeywordRequestBean(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        return "KeywordRequestBean{" +
                "keyword='" + keyword + '\'' +
                '}';
    }
}
