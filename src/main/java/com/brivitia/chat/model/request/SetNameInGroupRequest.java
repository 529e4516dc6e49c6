/*
 * Request body that sets my nickname in one group; here the group id is a long, and both values
 * are set only by the constructor.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

/**
 * 设置我在群里的昵称
 */
public class SetNameInGroupRequest extends BaseRequest {
    private long groupId;
    private String nickName;

    public SetNameInGroupRequest(long groupId, String nickName) {
        this.groupId = groupId;
        this.nickName = nickName;
    }
}
