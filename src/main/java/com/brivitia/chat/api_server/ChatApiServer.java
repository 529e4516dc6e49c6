package com.brivitia.chat.api_server;

import com.brivitia.chat.base.NetConfig;
import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.chat.model.request.AddFriendsToGroupRequest;
import com.brivitia.chat.model.request.CreateGroupRequest;
import com.brivitia.chat.model.request.PullBlackRequest;
import com.brivitia.chat.model.request.RemoveBlackRequest;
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

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 说明：聊天模块的所有http请求
 *
 */
public interface ChatApiServer {
    //上传手机通讯录
    @POST("quma-chat/v2/app/im/user/addressBook")
    Observable<BaseResponse<UploadPhonesResponse>> uploadPhones(@Body List<String> mRC);

    //创建群聊
    @POST("quma-chat/v2/app/im/group/create")
    Observable<BaseResponse<CreateGroupResponse>> createGroup(@Body CreateGroupRequest mRC);

    //获取所有通讯录中已经注册过quma的联系人
    @GET("quma-chat/v2/app/im/user/addressBookUsers")
    Observable<BaseResponse<List<GetRegisteredPhoneContactsResponse>>> getRegisteredPhoneContacts(@QueryMap Map<String, String> mRC);

    //获取融云token
    @POST("quma-chat/v2/app/im/user/register")
    Observable<BaseResponse<GetChatTokenResponse>> getChatToken(@Body Map<String, String> mBMRC);

    //发送请求添加好友
    @POST("quma-chat/v2/app/im/friend_request/add")
    Observable<BaseResponse<AddFriendResponse>> sendAddFriend(@Body Map<String, String> mBMRC);

    //好友模块：操作同意或拒绝加好友
    @POST("quma-chat/v2/app/im/friend_request/operate")
    Observable<BaseResponse<FriendRelationOperateResponse>> operateFriendRelation(@Body Map<String, String> mBMRC);

    //好友模块：获取好友的推荐记录
    @GET("quma-chat/v2/app/im/friend_request/list")
    Observable<BaseResponse<GetFriendRecordResponse>> getFriendRecord(@QueryMap Map<String, String> mGMRC);

    //好友模块：获取未处理的好友推荐记录
    @GET("quma-chat/v2/app/im/friend_request/todo")
    Observable<BaseResponse<GetUnReadFriendRecordResponse>> getUnReadFriendRecord();

    //好友模块：获取好友列表
    @GET("quma-chat/v2/app/im/user_relationship/list")
    Observable<BaseResponse<List<GetFriendListResponse>>> getFriendList(@QueryMap Map<String, String> mGMRC);

    //好友模块：好友列表：删除某个好友
    @POST("quma-chat/v2/app/im/user_relationship/deleted")
    Observable<BaseResponse<DeleteFriendResponse>> deleteFriend(@Body Map<String, String> mBMRC);

    //好友模块：好友列表：获取中心人物的详情
    @GET("quma-chat/v2/app/im/user_relationship/userInfo")
    Observable<BaseResponse<GetPersonCenterResponse>> getPersonCenterInfo(@QueryMap Map<String, String> mGMRC);

    //好友模块：关注好友
    @POST("quma-chat/v2/app/im/user_relationship/attention/{friendId}")
    Observable<BaseResponse<FollowFriendResponse>> followFriend(@Path("friendId") String friendId);

    //好友模块：拉黑好友
    @POST("quma-chat/v2/app/im/user_relationship/blacklist/add")
    Observable<BaseResponse<Object>> pullBlackFriend(@Body PullBlackRequest mBMRC);

    //获取好友二维码
    @GET("quma-chat/v2/app/im/user_relationship/qrCode")
    Observable<BaseResponse<GetFriendQRCodeResponse>> getFriendQRCode(@QueryMap Map<String, String> mGMRC);

    //通过id请求群聊及个人昵称
    @GET("quma-chat/v2/app/im/group/name/{id}/{type}")
    Observable<BaseResponse<GetNameByIdResponse>> getGroupNameOrUserNameById(@Path("id") String id, @Path("type") String type);

    //设置群聊群名
    @POST("quma-chat/v2/app/im/group/update")
    Observable<BaseResponse<SetGroupNameResponse>> setGroupName(@Body Map<String, String> mBMRC);

    //完善聊天用户信息：昵称、头像
    @POST("quma-chat/v2/app/im/user/update")
    Observable<BaseResponse<FillChatUserInfoResponse>> fillChatUserInfo(@Body Map<String, String> mBMRC);

    //通过群组id查询群用户
    @GET("quma-chat/v2/app/im/group/groupUsers")
    Observable<BaseResponse<List<GetGroupUserResponse>>> getGroupUserInfo(@QueryMap Map<String, String> mGMRC);

    //查询中间表group_user查询群中的人信息
    @GET("quma-chat/v2/app/im/group/userInfo/{groupId}/{userId}")
    Observable<BaseResponse<GetUserInfoFromGroupResponse>> getUserInfoFromGroup(@Path("groupId") String groupId, @Path("userId") String userId);

    //上传头像
    @Multipart
    @POST("quma-chat/v2/app/im/chat/uploadFile")
    Observable<BaseResponse<UploadHeadPhotoResponse>> uploadHeadPhoto(@Part MultipartBody.Part mMultipartA);

    //获取省市区的树结构
    @GET("quma-chat/v2/app/im/chat/area/tree")
    Observable<BaseResponse<List<GetAreaResponse>>> getAreaList(@QueryMap Map<String, String> mGMRC);

    //获取聊天用户的基本信息
    @GET("quma-chat/v2/app/im/user/baseInfo")
    Observable<BaseResponse<ChatUserModel>> getChatUserInfo(@QueryMap Map<String, String> mGMRC);

    //获取融云群聊信息
    @GET("quma-chat/v2/app/im/group/groupInfo")
    Observable<BaseResponse<GetGroupInfoToRCloudResponse>> getGroupInfo(@QueryMap Map<String, String> mGMRC);

    //通过摇一摇获得好友
    @POST("quma-chat/v2/app/im/user_relationship/shake/{latitude}/{longitude}")
    Observable<BaseResponse<ShakeitOffResponse>> getInterestFriend(@Path("latitude") String latitude, @Path("longitude") String longitude);


    //获取同步群聊群
    @GET("quma-chat/v2/app/im/group/sync")
    Observable<BaseResponse<List<GetGroupListResponse>>> getGroupList();

    //判断用户是否在这个群里面
    @GET("quma-chat/v2/app/im/group/isExist/{groupId}")
    Observable<BaseResponse<Integer>> getUserIsInsideGroup(@Path("groupId") String groupId);

    //查询我所在的群的详情
    @GET("quma-chat/v2/app/im/group/groupInfos/{groupId}")
    Observable<BaseResponse<GetMyGroupDetailInfoResponse>> getMyGroupDetail(@Path("groupId") String groupId);

    //根据所在地理位置，返回附近的好友
    @GET(NetConfig.GETNEARBYFRIEND)
    Observable<BaseResponse<NearByResponse>> getNearByFriends(@QueryMap Map<String, String> mGMRC);

    //退出群聊室
    @GET("quma-chat/v2/app/im/group/quit/{groupId}")
    Observable<BaseResponse<Object>> exitGroup(@Path("groupId") String groupId);

    //加入群聊
    @POST("quma-chat/v2/app/im/group/join/{groupId}")
    Observable<BaseResponse<Object>> joinGroupChat(@Path("groupId") String groupId);

    //设置群昵称
    @POST("quma-chat/v2/app/im/group/nikeName")
    Observable<BaseResponse<String>> setNameInGroup(@Body Map<String, String> mBMRC);

    //获取黑名单列表
    @GET("quma-chat/v2/app/im/user_relationship/blacklist/query")
    Observable<BaseResponse<List<BlackListListResponse>>> getBlackList();

    //清除位置信息
    @POST(NetConfig.CLEARLOXATION)
    Observable<BaseResponse<ClearLocationResponse>> clearLocation();

    //发送位置
    @POST("quma-chat/v2/app/im/user/location")
    Observable<BaseResponse<SendLocationToServerResponse>> sendLocation(@Body Map<String, String> mBMRC);

    //移除黑名单
    @POST("quma-chat/v2/app/im/user_relationship/blacklist/remove")
    Observable<BaseResponse<List<String>>> removeUserFromBlackList(@Body RemoveBlackRequest mRC);

    //邀请好友进群聊
    @POST("quma-chat/v2/app/im/group/invite")
    Observable<BaseResponse<List<GetGroupUserResponse>>> addFriendsToGroup(@Body AddFriendsToGroupRequest mRC);
}
