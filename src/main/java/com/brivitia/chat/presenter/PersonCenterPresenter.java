/*
 * Drives the person-center screen through five independent server calls. Each public method builds
 * a request from its arguments and hands the matching ChatApiServerManager call and a BaseObserver
 * to addDisposable. It then routes the reply to the view: the data part of the BaseResponse goes
 * to the matching …Suc callback, and the ApiException goes to the …Fai callback. The methods keep
 * no state besides the view held by BasePresenter, so they can be called in any order.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IPersonCenterView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.AddFriendRequest;
import com.brivitia.chat.model.request.DeleteFriendRequest;
import com.brivitia.chat.model.request.GetPersonCenterRequest;
import com.brivitia.chat.model.request.PullBlackRequest;
import com.brivitia.chat.model.response.AddFriendResponse;
import com.brivitia.chat.model.response.DeleteFriendResponse;
import com.brivitia.chat.model.response.FollowFriendResponse;
import com.brivitia.chat.model.response.GetPersonCenterResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PersonCenterPresenter extends BasePresenter<IPersonCenterView> {

    public PersonCenterPresenter(IPersonCenterView mView) {
        super(mView);
    }

    /**
     * The String userId is wrapped in a GetPersonCenterRequest. The view receives only getData()
     * of the response, never the BaseResponse wrapper itself.
     */
    public void getPersonCenterInfo(String userId){
        GetPersonCenterRequest getPersonCenterRequest = new GetPersonCenterRequest(userId);
        addDisposable(ChatApiServerManager.getPersonCenterInfo(getPersonCenterRequest), new BaseObserver<BaseResponse<GetPersonCenterResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetPersonCenterResponse> t) {
                mView.get().onGetPersonCenterInfoSuc(t.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetPersonCenterInfoFai(e);
            }
        });
    }

    /**
     * The four arguments go into AddFriendRequest by position, so the order toUserId,
     * qrRandomCode, requestRemark, source must match that constructor's parameter order.
     */
    public void sendAddFriend(long toUserId, String qrRandomCode, String requestRemark, int source){
        AddFriendRequest addFriendRequest = new AddFriendRequest(toUserId,qrRandomCode,requestRemark,source);
        addDisposable(ChatApiServerManager.sendAddFriend(addFriendRequest), new BaseObserver<BaseResponse<AddFriendResponse>>() {
            @Override
            public void onSuccess(BaseResponse<AddFriendResponse> t) {
                mView.get().onSendAddFriendSuc(t.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onSendAddFriendFai(e);
            }
        });
    }

    /**
     * Unlike getPersonCenterInfo and followFriend, the target user is identified here by a long id
     * rather than a String.
     */
    public void deleteFriend(long toUserId){
        DeleteFriendRequest deleteFriendRequest = new DeleteFriendRequest(toUserId);
        addDisposable(ChatApiServerManager.deleteFriend(deleteFriendRequest), new BaseObserver<BaseResponse<DeleteFriendResponse>>() {
            @Override
            public void onSuccess(BaseResponse<DeleteFriendResponse> t) {
                mView.get().onDeleteFriendSuc(t.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onDeleteFriendFai(e);
            }
        });
    }

    /**
     * No request object is built here; the userId String goes straight to
     * ChatApiServerManager.followFriend.
     */
    public void followFriend(String userId) {
        addDisposable(ChatApiServerManager.followFriend(userId), new BaseObserver<BaseResponse<FollowFriendResponse>>() {
            @Override
            public void onSuccess(BaseResponse<FollowFriendResponse> t) {
                mView.get().onFollowFriendSuc(t.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onFollowFriendFai(e);
            }
        });
    }

    public void pullBlackFriend(String userId) {
        // The blacklist request takes a list of ids, so the single userId is wrapped in a
        // one-element list; for example "42" is sent as ["42"].
        List<String> userIdsList = new ArrayList<>();
        userIdsList.add(userId);
        PullBlackRequest pullBlackRequest = new PullBlackRequest(userIdsList);
        // The response data is typed only as Object and is forwarded to the view unchanged, so the
        // view must know what to expect in it.
        addDisposable(ChatApiServerManager.pullBlackFriend(pullBlackRequest), new BaseObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> t) {
                mView.get().onPullBlackFriendSuc(t.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onPullBlackFriendFai(e);
            }
        });
    }
}
