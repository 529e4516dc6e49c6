/*
 * Carries one group id string, set in the constructor, for a request about a single group.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

public class GetGroupRequest extends BaseRequest {

    private String groupId;


    public GetGroupRequest(String groupId) {
        this.groupId = groupId;
    }


}
