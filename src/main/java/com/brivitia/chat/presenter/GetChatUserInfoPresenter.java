/*
 * Retrieves the chat user's profile as a ChatUserModel and forwards it to the view's success
 * callback. The request is an empty GetChatUserInfoRequest, and the success path passes getData()
 * on without an isSuccess check.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IGetChatUserInfoView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.chat.model.request.GetChatUserInfoRequest;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

/**
 * Describe 获取聊天用户信息Presenter
 */
public class GetChatUserInfoPresenter extends BasePresenter<IGetChatUserInfoView> {

    public GetChatUserInfoPresenter(IGetChatUserInfoView iGetChatUserInfoView) {
        super(iGetChatUserInfoView);
    }

    /**
     * The response is typed as BaseResponse<ChatUserModel> directly, with no separate response
     * class, so the view receives the model object taken from getData().
     */
    public void getChatUserInfo() {
        addDisposable(ChatApiServerManager.getChatUserInfo(new GetChatUserInfoRequest()), new BaseObserver<BaseResponse<ChatUserModel>>() {
            @Override
            public void onSuccess(BaseResponse<ChatUserModel>  response) {
                mView.get().onGetChatUserInfoSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }


}
