/*
 * Callbacks for a nearby-people screen. The first load and load-more each get a success hook plus
 * two failure hooks, one taking an ApiException and one taking a message string. Clearing the
 * location reports success or failure with no arguments.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.NearByResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

/**
 * 附近的人View
 */
public interface INearByView extends IBaseView {

    void onGetNearByFriend(NearByResponse mNearBy);

    void onGetNearByFriendFails(ApiException exception);

    void onGetNearByFriendFail(String message);

    void onGetNearByMoreFriend(NearByResponse mNearByMore);

    void onGetNearByFriendMoreFails(ApiException exception);

    void onGetNearByFriendMoreFail(String message);

    void clearLocationSuccess();

    void clearLocationFailed();
}
