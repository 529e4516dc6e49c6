/*
 * Registers RongIM callbacks that supply group info, group-member info and group member lists by
 * fetching them from the chat API server. Call init once; the three providers then pass each SDK
 * request to a private method that starts an RxJava request on the io scheduler and observes it on
 * the main thread. The group and single-member lookups return null at once and later push their
 * result into RongIM's caches through refresh calls. The member-list lookup answers through the
 * callback the SDK passed in. All requests go into one lazily created CompositeDisposable, and a
 * volatile flag lets only one member-list request run at a time.
 */
package com.brivitia.chat.provider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.GetGroupRequest;
import com.brivitia.chat.model.request.GetGroupUserRequest;
import com.brivitia.chat.model.response.GetGroupInfoToRCloudResponse;
import com.brivitia.chat.model.response.GetGroupUserResponse;
import com.brivitia.chat.model.response.GetUserInfoFromGroupResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * IM群组和群成员信息提供者
 */
public class IMInfoProvider {

    /**
     * Holds every subscription started by addDisposable; it is created on first use there.
     */
    private CompositeDisposable compositeDisposable;

    //群成员网络请求是否正在请求
    private volatile boolean groupMemberIsRequest = false;

    /**
     * The providers exist only after this runs, so requests the SDK makes before it get no data
     * from this class.
     */
    public void init(Context context) {
        initInfoProvider(context);
    }

    /**
     * 初始化provider，用于提供群组信息和群组成员信息
     */
    private void initInfoProvider(final Context context) {
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                updateGroupInfo(s);
                // Returning null leaves the SDK without data for now; the answer arrives later
                // through refreshGroupInfoCache in updateGroupInfo.
                return null;
            }
        }, true);

        //群成员信息提供者
        RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
            @Override
            public GroupUserInfo getGroupUserInfo(String groupId, String s) {
                updateGroupUserInfo(groupId, s);
                // Same pattern as the group provider: null now, refreshGroupUserInfoCache later.
                return null;
            }
        }, true);

        //设置群成员获取更新的群成员数据
        RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
            @Override
            public void getGroupMembers(final String s, final RongIM.IGroupMemberCallback iGroupMemberCallback) {
                // The callback is handed on and is invoked only when the fetch succeeds.
                updateIMGroupMember(s, iGroupMemberCallback);
            }
        });


    }


    /**
     * 更新群组信息
     *
     * @param groupId
     */
    private void updateGroupInfo(final String groupId) {
        addDisposable(ChatApiServerManager.getGroupInfo(new GetGroupRequest(groupId)), new BaseObserver<BaseResponse<GetGroupInfoToRCloudResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetGroupInfoToRCloudResponse> getGroupInfoToRCloudResponseBaseResponse) {
                GetGroupInfoToRCloudResponse data = getGroupInfoToRCloudResponseBaseResponse.getData();
                // Builds the group from the response's id, name and avatar string and pushes it
                // into RongIM's group cache, which is how the null returned by getGroupInfo gets
                // filled.
                RongIM.getInstance().refreshGroupInfoCache(new Group(data.getGroupId(), data.getGroupName(), Uri.parse(data.getGroupAvatar())));
            }

            // Failures are ignored, so the cache keeps whatever it held before.
            @Override
            public void onError(ApiException e) {

            }
        });
    }


    /**
     * 更新群成员信息
     *
     * @param groupId
     * @param userId
     */
    private void updateGroupUserInfo(final String groupId, final String userId) {
        addDisposable(ChatApiServerManager.getUserInfoFromGroup(groupId, userId), new BaseObserver<BaseResponse<GetUserInfoFromGroupResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetUserInfoFromGroupResponse> getUserInfoFromGroupResponseBaseResponse) {
                GetUserInfoFromGroupResponse data = getUserInfoFromGroupResponseBaseResponse.getData();
                // Only the nickname comes from the response; the group and user ids are the
                // captured arguments.
                RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, userId, data.getNickName()));
            }

            @Override
            public void onError(ApiException e) {

            }
        });

    }


    /**
     * 更新群成员对象
     *
     * @param groupId
     * @param iGroupMemberCallback
     */
    private void updateIMGroupMember(final String groupId,
                                                final RongIM.IGroupMemberCallback iGroupMemberCallback) {
        // While one member-list fetch is in flight, a new call returns at once and its callback is
        // never invoked, even for a different groupId.
        if (groupMemberIsRequest) {
            return;
        }
        groupMemberIsRequest = true;

        addDisposable(ChatApiServerManager.getGroupUserInfo(new GetGroupUserRequest(groupId)), new BaseObserver<BaseResponse<List<GetGroupUserResponse>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GetGroupUserResponse>> listBaseResponse) {
                // The flag is cleared in both onSuccess and onError so the next request can go
                // out; both run on the main thread.
                groupMemberIsRequest = false;
                List<GetGroupUserResponse> data = listBaseResponse.getData();
                List<UserInfo> result = new ArrayList<>();
                for (GetGroupUserResponse responseBean : data) {
                    String nickName = responseBean.getUserNickName();
                    // Falls back to the QuNickName field when the user nickname is empty or null,
                    // e.g. "" with QuNickName "abc" gives "abc".
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = responseBean.getQuNickName();
                    }
                    // The id is turned into the UserInfo id string, e.g. an id of 1024 becomes
                    // "1024".
                    result.add(new UserInfo(String.valueOf(responseBean.getId()), nickName, Uri.parse(responseBean.getQuAvatar())));
                }

                // The callback gets the whole list at once, in response order.
                iGroupMemberCallback.onGetGroupMembersResult(result);
            }

            @Override
            public void onError(ApiException e) {
                // On error no callback is made; only the flag is reset.
                groupMemberIsRequest = false;
            }
        });

    }


    /**
     * 添加网络请求队列
     *
     * @param observable
     * @param observer
     */
    private void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // Network work runs on the io scheduler and observers run on the main thread, so cache
        // refreshes and member callbacks happen on the UI thread; each subscribed observer is kept
        // in the container.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())                //子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())        //回调到主线程
                .subscribeWith(observer));
    }
}
