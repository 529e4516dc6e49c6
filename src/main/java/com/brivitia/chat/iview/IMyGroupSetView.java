/*
 * Callbacks for a group settings screen that pair a success hook with an ApiException failure hook
 * for each of five operations: loading group details, changing one's own nickname, renaming the
 * group, leaving it, and joining the group chat. Leaving succeeds with an untyped Object, and the
 * nickname change succeeds with a plain String name. The other success hooks take typed responses
 * or a list of group users.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.GetGroupUserResponse;
import com.brivitia.chat.model.response.GetMyGroupDetailInfoResponse;
import com.brivitia.chat.model.response.SetGroupNameResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

import java.util.List;

/**
 * 我的群设置View
 */

public interface IMyGroupSetView extends IBaseView {

    //获取我的群详细信息
    void onGetMyGroupAllInfoSuc(GetMyGroupDetailInfoResponse mResponse);
    void onGetMyGroupAllInfoFai(ApiException exception);

    //修改我的昵称
    void onSetNameInGroupSuc(String name);
    void onSetNameInGroupFai(ApiException exception);

    //修改群名
    void onSetGroupNameSuc(SetGroupNameResponse response);
    void onSetGroupNameFai(ApiException exception);

    //退群
    void onExitGroupSuc(Object o);
    void onExitGroupFai(ApiException exception);

    //加入群聊
    void onJoinGroupChatSuc(List<GetGroupUserResponse> getGroupUserResponseList);
    void onJoinGroupChatFai(ApiException exception);
}
