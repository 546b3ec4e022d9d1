/*
 * Holds an error body: a top-level code and message, plus a list of per-item errors that each name
 * a code, field, message and resource. The fields are private and have getters only, so only
 * reflection can fill them.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

/**
 * 接口错误：非 2xx 响应体
 */
public class HttpErrorBean {
    private String errCode;
    private String errMessage;
    /**
     * Stays null unless reflection assigns it, so callers must check it before iterating.
     */
    private List<ErrorsBean> errors;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public List<ErrorsBean> getErrors() {
        return errors;
    }

    public static class ErrorsBean {
        private String code;
        private String field;
        private String message;
        private String resource;

        public String getCode() {
            return code;
        }

        public String getField() {
            return field;
        }

        public String getMessage() {
            return message;
        }

        public String getResource() {
            return resource;
        }
    }
}
