/*
 * Callbacks after scanning a group QR code that report whether the user is already inside the
 * group, or an ApiException on failure.
 */
package com.brivitia.chat.iview;

import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 扫描二维码加入群聊的View
 */

public interface IQRCodeCaptureView extends IBaseView {

    void onGetUserIsInsideGroupSuc(boolean isInside);

    void onGetUserIsInsideGroupFai(ApiException exception);
}
