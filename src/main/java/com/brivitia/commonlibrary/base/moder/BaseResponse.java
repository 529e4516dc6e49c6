/*
 * Generic wrapper around each API reply: data holds the typed payload, and the other fields report
 * status and server time.
 */
package com.brivitia.commonlibrary.base.moder;

/**
 * 接口返回的外层结构：{"code":200,"success":true,"msg":"","serverUnixTime":秒,"data":{...}}
 */
public class BaseResponse<T> {
    public static final int CODE_OK = 200;

    private int code;
    private boolean success;
    private String msg;
    /**
     * Server time in seconds, as TimeUtil.longToStr reads it.
     */
    private long serverUnixTime;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getServerUnixTime() {
        return serverUnixTime;
    }

    public T getData() {
        return data;
    }

    /**
     * 请求本身是否正常返回
     */
    public boolean isOk() {
        // Checks only the code, so a reply can be 200 and still have success false; isOk and
        // isSuccess answer separate questions.
        return code == CODE_OK;
    }

    /**
     * 业务是否处理成功
     */
    public boolean isSuccess() {
        return success;
    }
}
