/*
 * Request body that renames a group, carrying the group id as a string and the new name, both set
 * only by the constructor.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

/**
 * 修改群名称
 */
public class SetGroupNameRequest extends BaseRequest {
    private String groupId;
    private String groupName;

    public SetGroupNameRequest(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }
}
