/*
 * Loads the friend list through ChatApiServerManager.getFriendList and forwards the resulting
 * list, or the error, to the view. MyFriendListMainPresenter extends this class and inherits
 * getFriendList unchanged. The success path hands over getData() without checking isSuccess, null
 * or emptiness.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IGetFriendListView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.GetFriendListRequest;
import com.brivitia.chat.model.response.GetFriendListResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

import java.util.List;

/**
 * Describe 朋友列表Presenter
 */
public class GetFriendListPresenter extends BasePresenter<IGetFriendListView> {

    public GetFriendListPresenter(IGetFriendListView iGetFriendListView) {
        super(iGetFriendListView);
    }

    /**
     * GetFriendListRequest is built with no arguments, so this call takes no paging or filter
     * input from the caller.
     */
    public void getFriendList() {
        addDisposable(ChatApiServerManager.getFriendList(new GetFriendListRequest()), new BaseObserver<BaseResponse<List<GetFriendListResponse>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GetFriendListResponse>> response) {
                mView.get().onGetFriendListSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetFriendListFai(e);
            }
        });
    }


}
