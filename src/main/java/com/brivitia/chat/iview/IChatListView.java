/*
 * Callback for a chat list screen that receives the unread friend-record response on success; no
 * failure hook is declared.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.GetUnReadFriendRecordResponse;
import com.brivitia.commonlibrary.base.iview.IBaseView;

public interface IChatListView extends IBaseView {

    void onGetUnReadFriendRecordSuc(GetUnReadFriendRecordResponse getUnReadFriendRecordResponse);

}
