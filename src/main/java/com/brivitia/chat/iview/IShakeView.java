/*
 * Callbacks for the shake feature: success receives the shake response, and failure receives an
 * ApiException.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.ShakeitOffResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 摇一摇View
 */
public interface IShakeView extends IBaseView {

    void onGetShakeFriend(ShakeitOffResponse mShake);

    void onGetShakeFriendFail(ApiException exception);
}
