/*
 * Exception for a failed API call, holding a numeric code and a message; the message is also
 * passed to Exception, so getMessage and getMsg return the same text.
 */
package com.brivitia.commonlibrary.base.exception;

/**
 * 接口请求失败：服务器返回的错误码和提示，或BaseObserver映射出的本地错误码(1001-1004)。
 * Without a code the exception carries 0.
 */
public class ApiException extends Exception {
    private int code;
    private String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public ApiException(String msg) {
        this(0, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
