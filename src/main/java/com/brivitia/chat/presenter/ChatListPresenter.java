/*
 * Fetches the unread friend-record summary for the chat list and passes the reply's data to the
 * view; the request takes no parameters.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IChatListView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.response.GetUnReadFriendRecordResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

public class ChatListPresenter extends BasePresenter<IChatListView> {

    public ChatListPresenter(IChatListView view) {
        super(view);
    }


    /**
     * 获取未读消息
     */

    public void getUnReadFriendRecord() {
        // Success calls onGetUnReadFriendRecordSuc with the reply data. No start callback is sent
        // before the request.
        addDisposable(ChatApiServerManager.getUnReadFriendRecord(), new BaseObserver<BaseResponse<GetUnReadFriendRecordResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetUnReadFriendRecordResponse> response) {
                mView.get().onGetUnReadFriendRecordSuc(response.getData());
            }

            // On error the view receives no callback and keeps whatever it was already showing.
            @Override
            public void onError(ApiException ex) {

            }
        });
    }
}
