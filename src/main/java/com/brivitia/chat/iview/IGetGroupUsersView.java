/*
 * Callbacks for group-member operations: joining a group chat and fetching the group's full info
 * both deliver a list of group users on success, or an ApiException on failure.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.GetGroupUserResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

import java.util.List;

public interface IGetGroupUsersView extends IBaseView {

    void onJoinGroupChatSuc(List<GetGroupUserResponse> getGroupUserResponseList);

    void onJoinGroupChatFai(ApiException exception);

    void onGetMyGroupAllInfoSuc(List<GetGroupUserResponse> getGroupUserResponseList);

    void onGetMyGroupAllInfoFai(ApiException exception);
}
