/*
 * Loads the members of a group and adds friends to a group, each through one server call whose
 * reply is a list of GetGroupUserResponse. Both calls pass a request built from the group id to
 * ChatApiServerManager, hand the resulting stream to addDisposable with an observer, and forward
 * either the data or the ApiException to the view.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IGetGroupUsersView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.AddFriendsToGroupRequest;
import com.brivitia.chat.model.request.GetGroupUserRequest;
import com.brivitia.chat.model.response.GetGroupUserResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

import java.util.List;

public class AllGroupUserPresenter extends BasePresenter<IGetGroupUsersView> {

    public AllGroupUserPresenter(IGetGroupUsersView view) {
        super(view);
    }

    public void getGroupUsers(String groupId) {
        GetGroupUserRequest request = new GetGroupUserRequest(groupId);
        // The member list in the reply goes to the view as received, so the view handles an empty
        // list itself.
        addDisposable(ChatApiServerManager.getGroupUserInfo(request), new BaseObserver<BaseResponse<List<GetGroupUserResponse>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GetGroupUserResponse>> response) {
                mView.get().onGetMyGroupAllInfoSuc(response.getData());
            }

            @Override
            public void onError(ApiException ex) {
                mView.get().onGetMyGroupAllInfoFai(ex);
            }
        });
    }

    public void addFriendsToGroup(String groupId, List<String> friendIds) {
        AddFriendsToGroupRequest request = new AddFriendsToGroupRequest(groupId, friendIds);
        // The reply to adding friends is also read as a member list and goes to
        // onJoinGroupChatSuc; failures go to onJoinGroupChatFai.
        addDisposable(ChatApiServerManager.addFriendsToGroup(request), new BaseObserver<BaseResponse<List<GetGroupUserResponse>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GetGroupUserResponse>> response) {
                mView.get().onJoinGroupChatSuc(response.getData());
            }

            @Override
            public void onError(ApiException ex) {
                mView.get().onJoinGroupChatFai(ex);
            }
        });
    }
}
