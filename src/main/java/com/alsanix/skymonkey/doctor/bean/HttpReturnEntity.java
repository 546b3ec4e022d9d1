/*
 * A read-only error result made of two strings, a code and a message.
 */
package com.alsanix.skymonkey.doctor.bean;

public class HttpReturnEntity {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
