/*
 * Callbacks for starting a group chat, which inherit the friend-list hooks and add start, success
 * and failure hooks for creating the group.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.CreateGroupResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;

/**
 * 发起群聊主页面的View
 */

public interface IStartGroupChatMainView extends IGetFriendListView {

    void onCreateGroupStart();

    void onCreateGroupSuc(CreateGroupResponse createGroupResponse);

    void onCreateGroupFai(ApiException exception);
}
