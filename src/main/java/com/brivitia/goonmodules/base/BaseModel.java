package com.brivitia.goonmodules.base;

import java.io.Serializable;

/**
 * The reply of every travel request: {success, errCode, errMsg, data}. The pay and VIP hosts
 * answer {code, msg, data}; code 200 counts as success there.
 */
public class BaseModel<T> implements Serializable {

    private boolean success;
    private String errCode;
    private String errMsg;
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success || code == 200;
    }

    public String getErrCode() {
        return errCode;
    }

    /**
     * The presenters put a failed request's message in msg, and the screens read it here.
     */
    public String getErrMsg() {
        return errMsg != null ? errMsg : msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg != null ? msg : errMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }
}
