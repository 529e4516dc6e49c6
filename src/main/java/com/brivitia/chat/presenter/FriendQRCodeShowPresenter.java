/*
 * Fetches the current user's friend QR code from the chat API and hands the result to the view.
 * Both public methods send a GetFriendQRCodeRequest through ChatApiServerManager.getFriendQRCode
 * and differ only in the integer passed to it. Both report back through the same pair of view
 * callbacks. A response that arrives but is not flagged successful is turned into an ApiException
 * built from its message, so server rejections and transport errors reach the view on one failure
 * path.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IFriendQRCodeShowView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.GetFriendQRCodeRequest;
import com.brivitia.chat.model.response.GetFriendQRCodeResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

/**
 * Describe 展示二维码Presenter
 */
public class FriendQRCodeShowPresenter extends BasePresenter<IFriendQRCodeShowView> {

    public FriendQRCodeShowPresenter(IFriendQRCodeShowView iFriendQRCodeShowView) {
        super(iFriendQRCodeShowView);
    }

    /**
     * Builds the request with 0; resetFriendQRCodeAction is the variant that passes 1.
     */
    public void getFriendQRCodeAction(){
        addDisposable(ChatApiServerManager.getFriendQRCode(new GetFriendQRCodeRequest(0)), new BaseObserver<BaseResponse<GetFriendQRCodeResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetFriendQRCodeResponse> response) {
                // Checks isSuccess before using the data, so a delivered response flagged as
                // failed goes to onGetFriendQRCodeFai carrying the server's message text.
                if(response.isSuccess()){
                    mView.get().onGetFriendQRCodeSuc(response.getData());
                }else {
                    mView.get().onGetFriendQRCodeFai(new ApiException(response.getMsg()));
                }
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetFriendQRCodeFai(e);
            }
        });
    }

    /**
     * Follows the same flow as getFriendQRCodeAction but with argument 1, and uses the same
     * callbacks, so the view cannot tell which of the two calls produced a given result.
     */
    public void resetFriendQRCodeAction(){
        addDisposable(ChatApiServerManager.getFriendQRCode(new GetFriendQRCodeRequest(1)), new BaseObserver<BaseResponse<GetFriendQRCodeResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetFriendQRCodeResponse> response) {
                if(response.isSuccess()){
                    mView.get().onGetFriendQRCodeSuc(response.getData());
                }else {
                    mView.get().onGetFriendQRCodeFai(new ApiException(response.getMsg()));
                }
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetFriendQRCodeFai(e);
            }
        });
    }

}
