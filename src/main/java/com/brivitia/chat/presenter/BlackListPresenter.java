/*
 * Fetches the blacklist and removes one user from it, each with a single server call whose outcome
 * goes to the view. Removal notifies the view before the call starts and then reports the ids in
 * the reply or the ApiException. Fetching has no start callback.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IBlackListView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.RemoveBlackRequest;
import com.brivitia.chat.model.response.BlackListListResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单列表的逻辑层
 */
public class BlackListPresenter extends BasePresenter<IBlackListView> {

    public BlackListPresenter(IBlackListView view) {
        super(view);
    }


    /**
     * 获取黑名单列表
     */
    public void getBlackList() {
        addDisposable(ChatApiServerManager.getBlackList(), new BaseObserver<BaseResponse<List<BlackListListResponse>>>() {
            @Override
            public void onSuccess(BaseResponse<List<BlackListListResponse>> response) {
                mView.get().onGetBlackListSuc(response.getData());
            }

            @Override
            public void onError(ApiException ex) {
                mView.get().onGetBlackListFai(ex);
            }
        });
    }

    /**
     * 将用户从黑名单中移除
     *
     * @param userId 用户id
     */
    public void removeUserFromBlackList(String userId) {

        mView.get().onRemoveUserFromBlackListStart();

        // The remove request takes a list, so the single id is wrapped in a one-element list; a
        // null userId still gives a list with one null entry.
        List<String> list = new ArrayList<>();
        list.add(userId);
        RemoveBlackRequest request = new RemoveBlackRequest(list);

        // The reply data is read as a list of id strings and handed to the view as received.
        addDisposable(ChatApiServerManager.removeUserFromBlackList(request), new BaseObserver<BaseResponse<List<String>>>() {
            @Override
            public void onSuccess(BaseResponse<List<String>> response) {
                mView.get().onRemoveUserFromBlackListSuc(response.getData());
            }

            @Override
            public void onError(ApiException ex) {
                mView.get().onRemoveUserFromBlackListFai(ex);
            }
        });
    }

}
