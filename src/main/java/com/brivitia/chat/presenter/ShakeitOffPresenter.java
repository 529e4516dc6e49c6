/*
 * Requests shake-matched friends for a position from the server, passing the coordinates as
 * strings in latitude, longitude order. Either the ShakeitOffResponse data or the ApiException is
 * handed to the view through its two callbacks.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IShakeView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.response.ShakeitOffResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

public class ShakeitOffPresenter extends BasePresenter<IShakeView> {

    public ShakeitOffPresenter(IShakeView mView) {
        super(mView);
    }

    public void getInterestFriend(String userLatitude,String userLongitude){
        addDisposable(ChatApiServerManager.getShakeitOffFriend(userLatitude, userLongitude), new BaseObserver<BaseResponse<ShakeitOffResponse>>() {
            @Override
            public void onSuccess(BaseResponse<ShakeitOffResponse> t) {
                mView.get().onGetShakeFriend(t.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetShakeFriendFail(e);
            }
        });
    }
}
