/*
 * Carries the id of the group whose members are requested; AllGroupUserPresenter builds it in
 * getGroupUsers.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

public class GetGroupUserRequest extends BaseRequest {

    private String groupId;


    public GetGroupUserRequest(String groupId) {
        this.groupId = groupId;
    }

}
