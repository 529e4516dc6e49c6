/*
 * Callbacks for a phone-contacts screen. They cover loading the registered contacts list and
 * sending a friend request, each with a success hook and an ApiException failure hook. The
 * friend-request pair has the same signatures as in IPersonCenterView.
 */
package com.brivitia.chat.iview;

import com.brivitia.chat.model.response.AddFriendResponse;
import com.brivitia.chat.model.response.GetRegisteredPhoneContactsResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.iview.IBaseView;

import java.util.List;

public interface IPhoneContactsView extends IBaseView {

    void onGetPhoneContactsSuc(List<GetRegisteredPhoneContactsResponse> mGetRegisteredPhoneContactsResponse);

    void onGetPhoneContactsFai(ApiException exception);

    void onSendAddFriendSuc(AddFriendResponse mAddFriendResponse);

    void onSendAddFriendFai(ApiException exception);
}
