/*
 * Backs the start-group-chat screen: it loads the friend list and creates a group from chosen
 * users. Both calls report through paired view callbacks, with the response data on success and
 * the ApiException on failure. They share no state beyond the view.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IStartGroupChatMainView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.CreateGroupRequest;
import com.brivitia.chat.model.request.GetFriendListRequest;
import com.brivitia.chat.model.response.CreateGroupResponse;
import com.brivitia.chat.model.response.GetFriendListResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

import java.util.List;

public class StartGroupChatMainPresenter extends BasePresenter<IStartGroupChatMainView> {

    public StartGroupChatMainPresenter(IStartGroupChatMainView mView) {
        super(mView);
    }

    public void getFriendList(){
        // GetFriendListRequest is built with no arguments, so the same request goes out on every
        // call.
        addDisposable(ChatApiServerManager.getFriendList(new GetFriendListRequest()), new BaseObserver<BaseResponse<List<GetFriendListResponse>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GetFriendListResponse>> t) {
                mView.get().onGetFriendListSuc(t.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetFriendListFai(e);
            }
        });
    }

    public void createGroup(List<CreateGroupRequest.UserInfosBean> userInfos){
        // The start callback fires synchronously before the request is sent, so the view always
        // hears of the start before any success or failure callback for this call.
        mView.get().onCreateGroupStart();
        // userInfos goes into the request exactly as given; nothing here checks for a null or
        // empty selection.
        CreateGroupRequest createGroupRequest = new CreateGroupRequest(userInfos);
        addDisposable(ChatApiServerManager.createGroup(createGroupRequest), new BaseObserver<BaseResponse<CreateGroupResponse>>() {
            @Override
            public void onSuccess(BaseResponse<CreateGroupResponse> t) {
                mView.get().onCreateGroupSuc(t.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onCreateGroupFai(e);
            }
        });
    }

}
