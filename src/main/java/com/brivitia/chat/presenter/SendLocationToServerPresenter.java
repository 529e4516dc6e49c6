/*
 * Sends the device's coordinates to the server and forwards the response data to the view. The
 * observer's onError body is empty, so the view is told only about success and hears nothing when
 * the call fails.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.ISendLocationToServerView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.SendLocationToServerRequest;
import com.brivitia.chat.model.response.SendLocationToServerResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

public class SendLocationToServerPresenter extends BasePresenter<ISendLocationToServerView> {
    public SendLocationToServerPresenter(ISendLocationToServerView mView) {
        super(mView);
    }

    public void sendLocationToServer(double latitude,double longitude){
        // The coordinates are passed longitude first, which is the reverse of this method's own
        // parameter order of latitude then longitude.
        SendLocationToServerRequest sendLocationRequest = new SendLocationToServerRequest(longitude,latitude);
        addDisposable(ChatApiServerManager.sendLocation(sendLocationRequest), new BaseObserver<BaseResponse<SendLocationToServerResponse>>() {
            @Override
            public void onSuccess(BaseResponse<SendLocationToServerResponse> t) {
                mView.get().onSendLocationToServerSuc(t.getData());
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }
}
