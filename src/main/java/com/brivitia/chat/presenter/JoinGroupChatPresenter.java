/*
 * Asks the chat API to add the current user to a group and reports the outcome to the view. The
 * single method calls ChatApiServerManager.joinGroupChat. It then forwards either the untyped
 * Object data or the ApiException to the view's join callbacks.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IJoinGroupChatView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

/**
 * Describe 加入群聊Presenter
 */
public class JoinGroupChatPresenter extends BasePresenter<IJoinGroupChatView> {

    public JoinGroupChatPresenter(IJoinGroupChatView iJoinGroupChatView) {
        super(iJoinGroupChatView);
    }

    /**
     * The groupId string goes straight to the join call, with no request object and no check here.
     */
    public void joinGroupChat(String groupId) {
        addDisposable(ChatApiServerManager.joinGroupChat(groupId), new BaseObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // The data is typed as Object, so the view gets it with no structure known here;
                // success is not gated on isSuccess.
                mView.get().onJoinGroupChatSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onJoinGroupChatFai(e);
            }
        });
    }


}
