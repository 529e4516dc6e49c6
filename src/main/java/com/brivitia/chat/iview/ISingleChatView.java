/*
 * Single callback that receives a name-by-id response for a one-to-one chat; no failure hook is
 * declared.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.GetNameByIdResponse;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 单聊根据id获取用户名 View
 */

public interface ISingleChatView extends IBaseView {
    void onGetNameByIdSuc(GetNameByIdResponse getNameByIdResponse);
}
