/*
 * Fetches the user's group list and forwards it, or the error, to the view.
 * ChatApiServerManager.getGroupList takes no request object. The success path passes the list from
 * getData() without checking isSuccess, null or emptiness.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IMyGroupListView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.response.GetGroupListResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

import java.util.List;

/**
 * Describe 群聊Presenter
 */
public class MyGroupListPresenter extends BasePresenter<IMyGroupListView> {

    public MyGroupListPresenter(IMyGroupListView iMyGroupListView) {
        super(iMyGroupListView);
    }

    /**
     * No argument reaches the API call, so repeated calls send the same request; nothing here
     * caches or cancels a previous one.
     */
    public void getGroupList() {
        addDisposable(ChatApiServerManager.getGroupList(), new BaseObserver<BaseResponse<List<GetGroupListResponse>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GetGroupListResponse>> response) {
                mView.get().onGetGroupListSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetGroupListFai(e);
            }
        });
    }


}
