/*
 * Three read-only strings: a type, a user id and a case book id.
 */
package com.alsanix.skymonkey.doctor.bean;

public class MakeCaseTwoDimenssionBean {
    private String type;
    private String userId;
    private String caseBookId;

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getCaseBookId() {
        return caseBookId;
    }
}
