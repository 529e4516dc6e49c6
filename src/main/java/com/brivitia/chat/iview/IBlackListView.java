/*
 * Callbacks for a blacklist screen. Loading the list reports success or failure. Removing users
 * also has a start hook.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.BlackListListResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

import java.util.List;

/**
 * 黑名单View
 */

public interface IBlackListView extends IBaseView {

    void onRemoveUserFromBlackListStart();

    /**
     * Receives the affected ids as a list of strings.
     */
    void onRemoveUserFromBlackListSuc(List<String> rids);

    void onRemoveUserFromBlackListFai(ApiException exception);

    void onGetBlackListSuc(List<BlackListListResponse> blackList);

    void onGetBlackListFai(ApiException exception);

}
