/*
 * Turns known integer server error codes into fixed user-facing messages carried by an unchecked
 * exception. For example, code 101 yields the wrong-password text, while an unlisted code such as
 * 500 gets the generic unknown-error text.
 */
package com.alsanix.skymonkey.doctor.http;

/**
 * 服务端返回的错误不应该直接展示给用户
 * 这个类的作用是：1.统一处理错误信息;2.只返回给用户易看的文本信息
 * 同时可以根据需要在这里进行一些操作
 *
 * */
public class ApiException extends RuntimeException {
    /** 用户名不存在 */
    public static final int USER_NOT_EXIST = 100;
    /** 密码错误 */
    public static final int WRONG_PASSWORD = 101;

    public ApiException(int code) {
        this(getApiExceptionMessage(code));
    }

    public ApiException(String message) {
        super(message);
    }

    /** 将一些已知错误展示给用户 */
    private static String getApiExceptionMessage(int code) {
        switch (code) {
            case USER_NOT_EXIST:
                return "该用户不存在";
            case WRONG_PASSWORD:
                return "密码错误";
            default:
                return "未知错误";
        }
    }
}
