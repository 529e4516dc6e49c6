/*
 * Carries only the id of the friend to delete, set once in the constructor, with no getter or
 * setter.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

public class DeleteFriendRequest extends BaseRequest {

    private long friendId;

    public DeleteFriendRequest(long friendId) {
        this.friendId = friendId;
    }


}
