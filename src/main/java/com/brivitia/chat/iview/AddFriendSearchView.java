/*
 * Callbacks a search-by-account screen implements: a start hook, a success hook that receives the
 * found person's profile, and a failure hook that receives an ApiException.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.GetPersonCenterResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 根据账号查询或搜索展示
 */
public interface AddFriendSearchView extends IBaseView {

    void onSearchStart();

    void onSearchSuc(GetPersonCenterResponse mPersonInformation);

    void onSearchFai(ApiException exception);
}
