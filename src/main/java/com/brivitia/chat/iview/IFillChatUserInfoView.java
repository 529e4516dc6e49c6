/*
 * Callbacks for filling in chat user details. They cover head-photo upload success, saving the
 * profile with start, success and failure hooks, and loading an existing profile.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.chat.model.response.UploadHeadPhotoResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 填写用户信息的view
 */
public interface IFillChatUserInfoView extends IBaseView {

    void onUploadHeadPhotoSuc(UploadHeadPhotoResponse response);

    void onFillChatUserInfoStart();

    /**
     * On success, both the account string and the saved model are passed back.
     */
    void onFillChatUserInfoSuc(String account, ChatUserModel chatUserModel);

    void onFillChatUserInfoFai(ApiException exception);

    void onGetChatUserInfoSuc(ChatUserModel chatUserModel);

    void onGetChatUserInfoFai(ApiException exception);

}
