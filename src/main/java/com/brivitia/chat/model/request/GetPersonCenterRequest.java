/*
 * Carries a friend id and an optional search text for a person-center lookup. The one-argument
 * constructor leaves searchContent null, while AddFriendSearchPresenter uses the two-argument form
 * with an empty friend id.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

public class GetPersonCenterRequest extends BaseRequest {

    private String friendId;
    private String searchContent;

    public GetPersonCenterRequest(String friendId) {
        this.friendId = friendId;
    }

    public GetPersonCenterRequest(String friendId, String searchContent) {
        this.friendId = friendId;
        this.searchContent = searchContent;
    }
}
