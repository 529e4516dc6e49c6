/*
 * Drives the chat profile screen with three server calls: loading the current chat user, uploading
 * a head photo from a file path, and submitting the filled-in profile. Upload and submit both call
 * onFillChatUserInfoStart first and share onFillChatUserInfoFai for errors, while loading has its
 * own success and failure callbacks. A successful submit hands the view the IM token together with
 * a ChatUserModel rebuilt from the reply.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IFillChatUserInfoView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.chat.model.request.GetChatUserInfoRequest;
import com.brivitia.chat.model.response.FillChatUserInfoResponse;
import com.brivitia.chat.model.response.UploadHeadPhotoResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

import java.io.File;

/**
 * 填写用户聊天信息的逻辑层
 */
public class FillChatUserInfoPresenter extends BasePresenter<IFillChatUserInfoView> {

    public FillChatUserInfoPresenter(IFillChatUserInfoView view) {
        super(view);
    }

    /**
     * 获取用户聊天信息
     */
    public void getChatUserInfo() {
        // Sends an empty GetChatUserInfoRequest; the reply data already arrives as a ChatUserModel
        // and goes to the view unchanged.
        addDisposable(ChatApiServerManager.getChatUserInfo(new GetChatUserInfoRequest()), new BaseObserver<BaseResponse<ChatUserModel>>() {
            @Override
            public void onSuccess(BaseResponse<ChatUserModel> response) {
                mView.get().onGetChatUserInfoSuc(response.getData());
            }

            @Override
            public void onError(ApiException ex) {
                mView.get().onGetChatUserInfoFai(ex);
            }
        });
    }

    /**
     * 上传头像
     *
     * @param filePath 文件路径
     */
    public void uploadHeadPhoto(String filePath) {
        mView.get().onFillChatUserInfoStart();

        // The path is wrapped in a java.io.File as given, and the upload itself happens inside
        // ChatApiServerManager.uploadHeadPhoto; on success the UploadHeadPhotoResponse goes to
        // onUploadHeadPhotoSuc.
        addDisposable(ChatApiServerManager.uploadHeadPhoto(new File(filePath)), new BaseObserver<BaseResponse<UploadHeadPhotoResponse>>() {
            @Override
            public void onSuccess(BaseResponse<UploadHeadPhotoResponse> response) {
                mView.get().onUploadHeadPhotoSuc(response.getData());
            }

            @Override
            public void onError(ApiException ex) {
                mView.get().onFillChatUserInfoFai(ex);
            }
        });
    }

    /**
     * 填写聊天用户信息
     *
     * @param cellPhone       手机号
     * @param chatUserName    用户名称
     * @param chatHeadPhoto   用户头像
     * @param chatGender      性别
     * @param chatLocationId  所在区id
     * @param chatLocation    所在区域
     * @param chatDescription 个人描述
     */
    public void fillChatUserInfo(String cellPhone, String chatUserName, String chatHeadPhoto, int chatGender,
                                 long chatLocationId, String chatLocation,
                                 String chatDescription) {

        mView.get().onFillChatUserInfoStart();

        // The arguments go to ChatUserModel in the same order fillChatUserInfo receives them.
        // Because several are Strings, a swapped pair would still compile and would send values in
        // the wrong fields.
        ChatUserModel chatUserModel = new ChatUserModel(cellPhone, chatUserName, chatHeadPhoto, chatGender, chatLocationId, chatLocation, chatDescription);
        addDisposable(ChatApiServerManager.fillChatUserInfo(chatUserModel), new BaseObserver<BaseResponse<FillChatUserInfoResponse>>() {


            @Override
            public void onSuccess(BaseResponse<FillChatUserInfoResponse> response) {
                //拿到im的token
                //注册帐号成功 返回聊天模块的用户信息
                FillChatUserInfoResponse chatUserResponse = response.getData();

                // Builds a second ChatUserModel with the eight-argument constructor from the
                // reply's id, nickName, quCode, portrait, sex, areaId, areaName and
                // personSignature, and passes it with the token from the same reply. The reply
                // data must be present, since getToken is called on it directly.
                mView.get().onFillChatUserInfoSuc(
                        chatUserResponse.getToken(),
                        new ChatUserModel(chatUserResponse.getId(), chatUserResponse.getNickName(), chatUserResponse.getQuCode(),
                                chatUserResponse.getPortrait(), chatUserResponse.getSex(), chatUserResponse.getAreaId(),
                                chatUserResponse.getAreaName(), chatUserResponse.getPersonSignature()));

            }

            @Override
            public void onError(ApiException ex) {
                mView.get().onFillChatUserInfoFai(ex);
            }
        });
    }


}
