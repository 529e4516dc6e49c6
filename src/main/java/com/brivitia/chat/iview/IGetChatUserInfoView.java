/*
 * Single callback that delivers a loaded chat user model; no failure callback is declared.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 获取chat用户信息的view
 */

public interface IGetChatUserInfoView extends IBaseView {

    void onGetChatUserInfoSuc(ChatUserModel chatUserModel);
}
