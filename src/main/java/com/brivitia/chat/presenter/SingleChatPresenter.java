/*
 * Looks up a display name for an id by passing the id and type unchanged to
 * getGroupNameOrUserNameById. The response data goes to the view on success; the empty onError
 * means failures reach the view not at all.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.ISingleChatView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.response.GetNameByIdResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

public class SingleChatPresenter extends BasePresenter<ISingleChatView> {
    public SingleChatPresenter(ISingleChatView mView) {
        super(mView);
    }

    public void getNameById(String id,String type){
        addDisposable(ChatApiServerManager.getGroupNameOrUserNameById(id,type), new BaseObserver<BaseResponse<GetNameByIdResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetNameByIdResponse> t) {
                mView.get().onGetNameByIdSuc(t.getData());
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }
}
