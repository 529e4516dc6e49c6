/*
 * Holds the four values sent when asking to add a friend: the target user id, a QR random code, a
 * remark shown with the request and a numeric source. It extends BaseRequest, the constructor sets
 * all four fields at once, and each field has a plain getter and setter.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

public class AddFriendRequest extends BaseRequest {

    private long friendId;
    private String qrRandomCode;
    private String requestRemark;
    private int source;

    public AddFriendRequest(long friendId, String qrRandomCode, String requestRemark, int source) {
        this.friendId = friendId;
        this.qrRandomCode = qrRandomCode;
        this.requestRemark = requestRemark;
        this.source = source;
    }

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public String getQrRandomCode() {
        return qrRandomCode;
    }

    public void setQrRandomCode(String qrRandomCode) {
        this.qrRandomCode = qrRandomCode;
    }

    public String getRequestRemark() {
        return requestRemark;
    }

    public void setRequestRemark(String requestRemark) {
        this.requestRemark = requestRemark;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
