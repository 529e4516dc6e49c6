/*
 * Fetches a chat service token with a GetChatTokenRequest that has no parameters set, then passes
 * the response data or the ApiException to the view. The success path forwards getData() without
 * checking isSuccess.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IGetChatTokenView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.GetChatTokenRequest;
import com.brivitia.chat.model.response.GetChatTokenResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

/**
 * Describe 验证聊天服务Presenter
 */
public class GetChatTokenPresenter extends BasePresenter<IGetChatTokenView> {

    public GetChatTokenPresenter(IGetChatTokenView iGetChatTokenView) {
        super(iGetChatTokenView);
    }

    /**
     * Nothing is cached in this class, so every call goes to ChatApiServerManager.getChatToken
     * again and yields a fresh callback.
     */
    public void getChatToken() {
        addDisposable(ChatApiServerManager.getChatToken(new GetChatTokenRequest()), new BaseObserver<BaseResponse<GetChatTokenResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetChatTokenResponse> response) {
                mView.get().onGetChatTokenSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetChatTokenFai(e);
            }
        });
    }


}
