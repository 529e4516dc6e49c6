/*
 * Callbacks for loading the friend list, which receive either the list of friend responses or an
 * ApiException; IStartGroupChatMainView extends this interface.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.GetFriendListResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

import java.util.List;

/**
 * 获取好友列表的view
 */

public interface IGetFriendListView extends IBaseView {

    void onGetFriendListSuc(List<GetFriendListResponse> getFriendListResponseList);

    void onGetFriendListFai(ApiException exception);
}
