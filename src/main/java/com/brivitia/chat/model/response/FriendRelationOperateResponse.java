/*
 * Holds the result of a friend relation operation, a record id and a status code. The two-argument
 * constructor sets both, the no-argument one leaves both at zero, and only getters are exposed.
 */
package com.brivitia.chat.model.response;

public class FriendRelationOperateResponse {

    public FriendRelationOperateResponse() {}
    public FriendRelationOperateResponse(long recordId, int status) {
        this.recordId = recordId;
        this.status = status;
    }

    private long recordId;//消息流水id

    public long getRecordId() {
        return recordId;
    }

    public int getStatus() {
        return status;
    }

    private int status; //操作状态，0 等待好友通过，1 好友通过
}
