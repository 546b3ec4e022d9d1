/*
 * Pairs a text code with its text as two plain string fields that are read and written without
 * checks.
 */
package com.alsanix.skymonkey.doctor.bean;

public class AddDeptEventBean {

    private String textcode;
    private String text;

    public String getTextcode() {
        return textcode;
    }

    public void setTextcode(String textcode) {
        this.textcode = textcode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
