/*
 * Callbacks for a person's profile screen, each action pairing a success hook with an ApiException
 * failure hook: loading the profile, sending a friend request, blacklisting, following, and
 * deleting a friend. Apart from blacklisting, the success hooks receive typed response objects.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.AddFriendResponse;
import com.brivitia.chat.model.response.DeleteFriendResponse;
import com.brivitia.chat.model.response.FollowFriendResponse;
import com.brivitia.chat.model.response.GetPersonCenterResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 加好友、拉黑、关注、删除好友的 View
 */
public interface IPersonCenterView extends IBaseView {

    void onGetPersonCenterInfoSuc(GetPersonCenterResponse mPersonInformation);

    void onGetPersonCenterInfoFai(ApiException exception);

    void onSendAddFriendSuc(AddFriendResponse mAddFriendResponse);

    void onSendAddFriendFai(ApiException exception);

    /**
     * Blacklist success receives an untyped Object rather than a typed response.
     */
    void onPullBlackFriendSuc(Object mRids);

    void onPullBlackFriendFai(ApiException exception);

    void onFollowFriendSuc(FollowFriendResponse mFollowFriendResponse);

    void onFollowFriendFai(ApiException exception);

    void onDeleteFriendSuc(DeleteFriendResponse mDeleteFriendResponse);

    void onDeleteFriendFai(ApiException exception);
}
