/*
 * Extends BaseRequest and sets all three fields once in the constructor; Gson sends them under the
 * keys recordId, msg and status.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

/**
 * 处理好友请求：recordId 请求记录，status 3 同意 5 忽略
 */
public class FriendRelationOperateRequest extends BaseRequest {
    /**
     * A long, so record ids beyond int range still fit.
     */
    private long recordId;
    private String msg;
    private int status;

    public FriendRelationOperateRequest(long recordId, String msg, int status) {
        this.recordId = recordId;
        this.msg = msg;
        this.status = status;
    }
}
