/*
 * Drives group settings: loading a group's details, renaming the group, setting the user's name
 * inside it, leaving it and adding friends to it. Each method sends one ChatApiServerManager call
 * and reports to its own pair of view callbacks, except addFriendsToGroup, which reuses the
 * join-group callbacks. The methods share no state in this class, so they can be called in any
 * order and each result arrives independently. Group ids arrive as strings; only setNameInGroup
 * converts one to a long, and the others pass it on as given.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IMyGroupSetView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.AddFriendsToGroupRequest;
import com.brivitia.chat.model.request.SetGroupNameRequest;
import com.brivitia.chat.model.request.SetNameInGroupRequest;
import com.brivitia.chat.model.response.GetGroupUserResponse;
import com.brivitia.chat.model.response.GetMyGroupDetailInfoResponse;
import com.brivitia.chat.model.response.SetGroupNameResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

import java.util.List;

/**
 * Describe 群聊设置Presenter
 */
public class MyGroupSetPresenter extends BasePresenter<IMyGroupSetView> {

    public MyGroupSetPresenter(IMyGroupSetView iMyGroupSetView) {
        super(iMyGroupSetView);
    }

    /**
     * The group is identified by groupId here, as it is in setGroupName and addFriendsToGroup.
     */
    public void getMyGroupDetail(String groupId) {
        // Success forwards the detail object through the onGetMyGroupAllInfo callbacks; no
        // isSuccess check is made here.
        addDisposable(ChatApiServerManager.getMyGroupDetail(groupId), new BaseObserver<BaseResponse<GetMyGroupDetailInfoResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetMyGroupDetailInfoResponse> response) {
                mView.get().onGetMyGroupAllInfoSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetMyGroupAllInfoFai(e);
            }
        });
    }

    /**
     * Sends groupId and the new name together. No trimming or empty-name check happens here.
     */
    public void setGroupName(String groupId ,String groupName) {
        // SetGroupNameRequest pairs the id with the new name, whereas getMyGroupDetail and
        // exitGroup pass the bare id string.
        addDisposable(ChatApiServerManager.setGroupName(new SetGroupNameRequest(groupId,groupName)), new BaseObserver<BaseResponse<SetGroupNameResponse>>() {
            @Override
            public void onSuccess(BaseResponse<SetGroupNameResponse> response) {
                mView.get().onSetGroupNameSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onSetGroupNameFai(e);
            }
        });
    }

    /**
     * groupId must be a decimal long string. Long.parseLong throws NumberFormatException for null,
     * empty or non-numeric input such as "12a". That happens before any request is built, so the
     * view gets no callback.
     */
    public void setNameInGroup(String groupId,String nameInGroup) {
        // For groupId "1024" the request carries 1024L together with nameInGroup. The server's
        // reply is typed as a plain String and passed to onSetNameInGroupSuc.
        addDisposable(ChatApiServerManager.setNameInGroup(new SetNameInGroupRequest(Long.parseLong(groupId),nameInGroup)), new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                mView.get().onSetNameInGroupSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onSetNameInGroupFai(e);
            }
        });
    }

    /**
     * Unlike setNameInGroup, the groupId string is passed to exitGroup without being parsed.
     */
    public void exitGroup(String groupId) {
        addDisposable(ChatApiServerManager.exitGroup(groupId), new BaseObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // The response data is an untyped Object, forwarded to the view as received
                // without an isSuccess check.
                mView.get().onExitGroupSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onExitGroupFai(e);
            }
        });
    }


    /**
     * friendsList goes into AddFriendsToGroupRequest alongside groupId; an empty list, or one with
     * duplicates, is not filtered here.
     */
    public void addFriendsToGroup(String groupId ,List<String> friendsList) {
        addDisposable(ChatApiServerManager.addFriendsToGroup(new AddFriendsToGroupRequest(groupId,friendsList)), new BaseObserver<BaseResponse<List<GetGroupUserResponse>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GetGroupUserResponse>> response) {
                // The result goes to onJoinGroupChatSuc and onJoinGroupChatFai, the same callback
                // names used for joining. The view receives the list of GetGroupUserResponse items
                // returned.
                mView.get().onJoinGroupChatSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onJoinGroupChatFai(e);
            }
        });
    }

}
