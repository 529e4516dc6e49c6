/*
 * Exposes the chat backend's HTTP calls as static methods that return RxJava Observables of
 * BaseResponse-wrapped results. Every method goes through one ChatApiServer proxy, built lazily
 * from the shared Retrofit instance and then reused. Half of the methods turn a request object
 * into a parameter map with getParams() before calling the service. The others pass the request
 * object itself, a phone list, bare ids or coordinates, or a multipart body built from a file. No
 * result is interpreted here; callers subscribe and read the BaseResponse themselves.
 */
package com.brivitia.chat.manager;

import com.brivitia.chat.api_server.ChatApiServer;
import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.chat.model.request.AddFriendRequest;
import com.brivitia.chat.model.request.AddFriendsToGroupRequest;
import com.brivitia.chat.model.request.CreateGroupRequest;
import com.brivitia.chat.model.request.DeleteFriendRequest;
import com.brivitia.chat.model.request.FriendRelationOperateRequest;
import com.brivitia.chat.model.request.GetAreaRequest;
import com.brivitia.chat.model.request.GetChatTokenRequest;
import com.brivitia.chat.model.request.GetChatUserInfoRequest;
import com.brivitia.chat.model.request.GetFriendListRequest;
import com.brivitia.chat.model.request.GetFriendQRCodeRequest;
import com.brivitia.chat.model.request.GetFriendRecordRequest;
import com.brivitia.chat.model.request.GetGroupRequest;
import com.brivitia.chat.model.request.GetGroupUserRequest;
import com.brivitia.chat.model.request.GetNearByFriendsRequest;
import com.brivitia.chat.model.request.GetPersonCenterRequest;
import com.brivitia.chat.model.request.GetRegisteredPhoneContactsRequest;
import com.brivitia.chat.model.request.PullBlackRequest;
import com.brivitia.chat.model.request.RemoveBlackRequest;
import com.brivitia.chat.model.request.SendLocationToServerRequest;
import com.brivitia.chat.model.request.SetGroupNameRequest;
import com.brivitia.chat.model.request.SetNameInGroupRequest;
import com.brivitia.chat.model.request.UploadPhonesRequest;
import com.brivitia.chat.model.response.AddFriendResponse;
import com.brivitia.chat.model.response.BlackListListResponse;
import com.brivitia.chat.model.response.ClearLocationResponse;
import com.brivitia.chat.model.response.CreateGroupResponse;
import com.brivitia.chat.model.response.DeleteFriendResponse;
import com.brivitia.chat.model.response.FillChatUserInfoResponse;
import com.brivitia.chat.model.response.FollowFriendResponse;
import com.brivitia.chat.model.response.FriendRelationOperateResponse;
import com.brivitia.chat.model.response.GetAreaResponse;
import com.brivitia.chat.model.response.GetChatTokenResponse;
import com.brivitia.chat.model.response.GetFriendListResponse;
import com.brivitia.chat.model.response.GetFriendQRCodeResponse;
import com.brivitia.chat.model.response.GetFriendRecordResponse;
import com.brivitia.chat.model.response.GetGroupInfoToRCloudResponse;
import com.brivitia.chat.model.response.GetGroupListResponse;
import com.brivitia.chat.model.response.GetGroupUserResponse;
import com.brivitia.chat.model.response.GetMyGroupDetailInfoResponse;
import com.brivitia.chat.model.response.GetNameByIdResponse;
import com.brivitia.chat.model.response.GetPersonCenterResponse;
import com.brivitia.chat.model.response.GetRegisteredPhoneContactsResponse;
import com.brivitia.chat.model.response.GetUnReadFriendRecordResponse;
import com.brivitia.chat.model.response.GetUserInfoFromGroupResponse;
import com.brivitia.chat.model.response.NearByResponse;
import com.brivitia.chat.model.response.SendLocationToServerResponse;
import com.brivitia.chat.model.response.SetGroupNameResponse;
import com.brivitia.chat.model.response.ShakeitOffResponse;
import com.brivitia.chat.model.response.UploadHeadPhotoResponse;
import com.brivitia.chat.model.response.UploadPhonesResponse;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.net.RetrofitUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatApiServerManager {

    /**
     * Cached service proxy. It is null until the first call to getChatApiServer and is then shared
     * by all later calls.
     */
    private static ChatApiServer sChatApiServer;

    /**
     * The proxy is created from whatever RetrofitUtils.getRetrofit() returns on first use. If that
     * method later returns a different Retrofit instance, the cached proxy keeps using the first
     * one.
     */
    private static ChatApiServer getChatApiServer() {
        if (sChatApiServer == null) {
            sChatApiServer = RetrofitUtils.getRetrofit().create(ChatApiServer.class);
        }
        return sChatApiServer;
    }

    // 获取好友二维码的网络请求
    public static Observable<BaseResponse<GetFriendQRCodeResponse>> getFriendQRCode(GetFriendQRCodeRequest friendQRCodeRequest) {
        // The service receives the map produced by the request's getParams(), not the request
        // itself. A null request throws NullPointerException here before the service is touched.
        return getChatApiServer().getFriendQRCode(friendQRCodeRequest.getParams());
    }

    // 查看个人信息
    public static Observable<BaseResponse<GetPersonCenterResponse>> getPersonCenterInfo(GetPersonCenterRequest personCenterRequest) {
        return getChatApiServer().getPersonCenterInfo(personCenterRequest.getParams());
    }

    // 发送加好友请求
    public static Observable<BaseResponse<AddFriendResponse>> sendAddFriend(AddFriendRequest addFriendRequest) {
        // Any field the request omits from getParams() is never sent, whatever the request object
        // holds.
        return getChatApiServer().sendAddFriend(addFriendRequest.getParams());
    }

    // 获取好友请求记录
    public static Observable<BaseResponse<GetFriendRecordResponse>> getFriendRecord(GetFriendRecordRequest friendRecordRequest) {
        return getChatApiServer().getFriendRecord(friendRecordRequest.getParams());
    }

    // 修改好友关系
    public static Observable<BaseResponse<FriendRelationOperateResponse>> operateFriendRelation(FriendRelationOperateRequest friendRelationOperateRequest) {
        // The same request type covers every relation change. The kind of change travels inside
        // the parameter map, not in the method called.
        return getChatApiServer().operateFriendRelation(friendRelationOperateRequest.getParams());
    }

    // 获取融云token
    public static Observable<BaseResponse<GetChatTokenResponse>> getChatToken(GetChatTokenRequest getChatTokenRequest) {
        return getChatApiServer().getChatToken(getChatTokenRequest.getParams());
    }

    // 获取聊天用户信息
    public static Observable<BaseResponse<ChatUserModel>> getChatUserInfo(GetChatUserInfoRequest getChatUserInfoRequest) {
        return getChatApiServer().getChatUserInfo(getChatUserInfoRequest.getParams());
    }

    // 获取地区列表
    public static Observable<BaseResponse<List<GetAreaResponse>>> getAreaList(GetAreaRequest getAreaRequest) {
        // The result is a List inside BaseResponse, so an empty list and a failed response are
        // told apart only by the BaseResponse wrapper.
        return getChatApiServer().getAreaList(getAreaRequest.getParams());
    }

    // 发送定位
    public static Observable<BaseResponse<SendLocationToServerResponse>> sendLocation(SendLocationToServerRequest sendLocationToServerRequest) {
        return getChatApiServer().sendLocation(sendLocationToServerRequest.getParams());
    }

    // 填写聊天用户信息
    public static Observable<BaseResponse<FillChatUserInfoResponse>> fillChatUserInfo(ChatUserModel chatUserModel) {
        // ChatUserModel doubles as the request object here. Its own getParams() supplies the
        // fields sent, so a partly filled model sends only what that method includes.
        return getChatApiServer().fillChatUserInfo(chatUserModel.getParams());
    }

    // 上传头像
    public static Observable<BaseResponse<UploadHeadPhotoResponse>> uploadHeadPhoto(File headPhotoFile) {
        // The whole file becomes one body typed multipart/form-data. OkHttp reads the file when
        // the body is written, not at this line, so a missing file fails on the request rather
        // than here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), headPhotoFile);
        // The part is named "file" and carries the file's on-disk name as its filename. Renaming
        // the part changes what the service receives.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", headPhotoFile.getName(), requestBody);
        return getChatApiServer().uploadHeadPhoto(body);
    }

    // 获取好友列表
    public static Observable<BaseResponse<List<GetFriendListResponse>>> getFriendList(GetFriendListRequest getFriendListRequest) {
        return getChatApiServer().getFriendList(getFriendListRequest.getParams());
    }

    // 删除好友
    public static Observable<BaseResponse<DeleteFriendResponse>> deleteFriend(DeleteFriendRequest deleteFriendRequest) {
        return getChatApiServer().deleteFriend(deleteFriendRequest.getParams());
    }

    // 创建群聊
    public static Observable<BaseResponse<CreateGroupResponse>> createGroup(CreateGroupRequest request) {
        // Unlike the getParams() methods, the request object is handed over whole. The
        // ChatApiServer interface therefore decides how its fields are encoded.
        return getChatApiServer().createGroup(request);
    }

    // 获取已注册的手机联系人
    public static Observable<BaseResponse<List<GetRegisteredPhoneContactsResponse>>> getRegisteredPhoneContacts(GetRegisteredPhoneContactsRequest request) {
        return getChatApiServer().getRegisteredPhoneContacts(request.getParams());
    }

    // 上传手机通讯录
    public static Observable<BaseResponse<UploadPhonesResponse>> uploadPhones(UploadPhonesRequest request) {
        // Only the request's phone list is passed on; no parameter map is built for this call.
        return getChatApiServer().uploadPhones(request.getPhones());
    }

    // 获取群信息（用于RCloud）
    public static Observable<BaseResponse<GetGroupInfoToRCloudResponse>> getGroupInfo(GetGroupRequest getGroupRequest) {
        return getChatApiServer().getGroupInfo(getGroupRequest.getParams());
    }

    // 获取群内用户信息
    public static Observable<BaseResponse<List<GetGroupUserResponse>>> getGroupUserInfo(GetGroupUserRequest getGroupUserRequest) {
        // Returns a list of group users; it shares its response type with addFriendsToGroup below.
        return getChatApiServer().getGroupUserInfo(getGroupUserRequest.getParams());
    }

    // 修改群名
    public static Observable<BaseResponse<SetGroupNameResponse>> setGroupName(SetGroupNameRequest setGroupNameRequest) {
        return getChatApiServer().setGroupName(setGroupNameRequest.getParams());
    }

    // 修改群里的名称
    public static Observable<BaseResponse<String>> setNameInGroup(SetNameInGroupRequest setNameInGroupRequest) {
        // The payload is a plain String inside BaseResponse rather than a typed response object.
        return getChatApiServer().setNameInGroup(setNameInGroupRequest.getParams());
    }

    // 获取本人的群列表
    public static Observable<BaseResponse<List<GetGroupListResponse>>> getGroupList() {
        // No user id is passed. Which user's groups come back depends on the shared Retrofit
        // client, not on any argument here.
        return getChatApiServer().getGroupList();
    }

    // 获取本人的群详情
    public static Observable<BaseResponse<GetMyGroupDetailInfoResponse>> getMyGroupDetail(String groupId) {
        // The group id is passed as a bare string, as in exitGroup, joinGroupChat and
        // getUserIsInsideGroup. None of them check it for null or empty.
        return getChatApiServer().getMyGroupDetail(groupId);
    }

    // 退出群聊
    public static Observable<BaseResponse<Object>> exitGroup(String groupId) {
        return getChatApiServer().exitGroup(groupId);
    }

    //添加好友到群聊
    public static Observable<BaseResponse<List<GetGroupUserResponse>>> addFriendsToGroup(AddFriendsToGroupRequest addFriendsToGroupRequest) {
        // The request object goes over whole, and the response lists group users rather than a
        // simple status.
        return getChatApiServer().addFriendsToGroup(addFriendsToGroupRequest);
    }

    // 加入群聊
    public static Observable<BaseResponse<Object>> joinGroupChat(String groupId) {
        return getChatApiServer().joinGroupChat(groupId);
    }

    // 通过用户id, 群id 获取他们的姓名或群名称
    public static Observable<BaseResponse<GetNameByIdResponse>> getGroupNameOrUserNameById(String id, String idType) {
        // Both strings are passed through unchanged. This method does not check that idType
        // matches the kind of id given.
        return getChatApiServer().getGroupNameOrUserNameById(id, idType);
    }

    // 获取未读的好友请求记录
    public static Observable<BaseResponse<GetUnReadFriendRecordResponse>> getUnReadFriendRecord() {
        // Takes no arguments, like getGroupList, getBlackList and clearLocation.
        return getChatApiServer().getUnReadFriendRecord();
    }

    // 关注好友
    public static Observable<BaseResponse<FollowFriendResponse>> followFriend(String friendId) {
        return getChatApiServer().followFriend(friendId);
    }

    // 拉黑好友
    public static Observable<BaseResponse<Object>> pullBlackFriend(PullBlackRequest blackRequest) {
        // Blacklisting and un-blacklisting pass their request objects whole, not as parameter
        // maps. Un-blacklisting returns a list of strings.
        return getChatApiServer().pullBlackFriend(blackRequest);
    }

    // 获取黑名单列表
    public static Observable<BaseResponse<List<BlackListListResponse>>> getBlackList() {
        return getChatApiServer().getBlackList();
    }

    // 将好友移出黑名单列表
    public static Observable<BaseResponse<List<String>>> removeUserFromBlackList(RemoveBlackRequest removeBlackRequest) {
        return getChatApiServer().removeUserFromBlackList(removeBlackRequest);
    }

    //获取群内好友信息
    public static Observable<BaseResponse<GetUserInfoFromGroupResponse>> getUserInfoFromGroup(String groupId, String userId) {
        // Both ids are passed as separate bare strings in the order group, then user.
        return getChatApiServer().getUserInfoFromGroup(groupId, userId);
    }

    // 通过摇一摇获取感兴趣的好友
    public static Observable<BaseResponse<ShakeitOffResponse>> getShakeitOffFriend(String lat, String lng) {
        // The public name differs from the service method it calls, getInterestFriend. Latitude
        // and longitude travel as strings, exactly as the caller formatted them.
        return getChatApiServer().getInterestFriend(lat, lng);
    }

    //获取附近的好友
    public static Observable<BaseResponse<NearByResponse>> getNearByFriends(GetNearByFriendsRequest nearByFriendsRequest) {
        // Nearby search sends the request's parameter map, while the shake lookup above sends raw
        // coordinates.
        return getChatApiServer().getNearByFriends(nearByFriendsRequest.getParams());
    }

    //清除位置
    public static Observable<BaseResponse<ClearLocationResponse>> clearLocation() {
        return getChatApiServer().clearLocation();
    }

    //判断人是否还在群聊里
    public static Observable<BaseResponse<Integer>> getUserIsInsideGroup(String groupId) {
        // The answer is an Integer inside BaseResponse. Its values are defined by the server and
        // are not mapped to a boolean here.
        return getChatApiServer().getUserIsInsideGroup(groupId);
    }

}
