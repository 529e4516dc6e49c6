/*
 * Runs a friend search by code. It tells the view the search has begun, asks the server for
 * person-center data with the code as search text, and reports either the reply data or the
 * ApiException back to the view. The request stream and its observer are handed to addDisposable
 * together.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.AddFriendSearchView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.GetPersonCenterRequest;
import com.brivitia.chat.model.response.GetPersonCenterResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

/**
 * 好友搜索的逻辑层
 */
public class AddFriendSearchPresenter extends BasePresenter<AddFriendSearchView> {

    public AddFriendSearchPresenter(AddFriendSearchView view) {
        super(view);
    }

    /**
     * 开始搜索
     *
     * @param quCode 搜索码
     */
    public void searchFriend(String quCode) {

        // The view hears onSearchStart first and later onSearchSuc or onSearchFai from the
        // observer.
        mView.get().onSearchStart();

        // friendId is left empty, and the typed code goes into searchContent, the second argument
        // of the two-argument constructor.
        GetPersonCenterRequest request = new GetPersonCenterRequest("", quCode);
        addDisposable(ChatApiServerManager.getPersonCenterInfo(request), new BaseObserver<BaseResponse<GetPersonCenterResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetPersonCenterResponse> response) {
                mView.get().onSearchSuc(response.getData());
            }

            @Override
            public void onError(ApiException ex) {
                mView.get().onSearchFai(ex);
            }
        });
    }
}
