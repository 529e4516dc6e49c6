/*
 * Callbacks for showing a friend QR code: success receives the fetched QR code response, and
 * failure receives an ApiException.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.GetFriendQRCodeResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 获取二维码信息View
 */

public interface IFriendQRCodeShowView extends IBaseView {

    void onGetFriendQRCodeSuc(GetFriendQRCodeResponse mGetFriendQRCodeResponse);

    void onGetFriendQRCodeFai(ApiException exception);
}
