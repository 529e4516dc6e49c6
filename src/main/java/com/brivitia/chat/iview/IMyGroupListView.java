/*
 * Callbacks for loading the user's group list: success receives the list of group responses, and
 * failure receives an ApiException.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.GetGroupListResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

import java.util.List;

/**
 * 我的群列表
 */

public interface IMyGroupListView extends IBaseView {

    void onGetGroupListSuc(List<GetGroupListResponse> groupListResponse);

    void onGetGroupListFai(ApiException exception);

}
