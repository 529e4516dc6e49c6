/*
 * Asks the server whether the current user belongs to the group with the given UUID. The answer
 * reaches the view as a boolean, or the ApiException is passed on failure.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IQRCodeCaptureView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

public class QRCodeCapturePresenter extends BasePresenter<IQRCodeCaptureView> {
    public QRCodeCapturePresenter(IQRCodeCaptureView mView) {
        super(mView);
    }
    /**
     * 获取用户是否在该群组
     */
    public void getUserIsInsideGroup(String toGroupUuid){
        addDisposable(ChatApiServerManager.getUserIsInsideGroup(toGroupUuid), new BaseObserver<BaseResponse<Integer>>() {
            @Override
            public void onSuccess(BaseResponse<Integer> t) {
                // Only a data value of exactly 1 maps to true; 0, 2 or any other number maps to
                // false.
                mView.get().onGetUserIsInsideGroupSuc(t.getData() == 1);
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetUserIsInsideGroupFai(e);
            }
        });
    }
}
