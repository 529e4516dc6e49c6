/*
 * Callbacks for a friend-request record screen. They cover loading a page of records and operating
 * on a friend relation, each with success and failure hooks.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.FriendRelationOperateResponse;
import com.brivitia.chat.model.response.GetFriendRecordResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

public interface IFriendRecordView extends IBaseView {

    /**
     * The long page argument arrives with the response, so the screen knows which page it
     * received.
     */
    void onGetFriendRecordListSuc(long page, GetFriendRecordResponse mFriendRecordListResponse);

    void onGetFriendRecordListFai(ApiException exception);

    void onOperateFriendRelationSuc(FriendRelationOperateResponse mFriendRecordListResponse);

    void onOperateFriendRelationFai(ApiException exception);

}
