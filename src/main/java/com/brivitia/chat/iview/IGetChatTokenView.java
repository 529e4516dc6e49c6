/*
 * Callbacks for fetching a chat token: success receives the token response, and failure receives
 * an ApiException.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.GetChatTokenResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 获取聊天token的view
 */

public interface IGetChatTokenView extends IBaseView {

    void onGetChatTokenSuc(GetChatTokenResponse data);

    void onGetChatTokenFai(ApiException exception);

}
