/*
 * Loads people near the user page by page and can clear the user's stored location, all through
 * ChatApiServerManager. getNearByFriends and getNearByMoreFriends send the same caller-built
 * request to the same endpoint. They differ only in which view callbacks they use, so the view can
 * tell a first or refreshed page from an appended one. A response with no records counts as a soft
 * failure and is reported with a fixed message, separate from the ApiException path.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.INearByView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.GetNearByFriendsRequest;
import com.brivitia.chat.model.response.ClearLocationResponse;
import com.brivitia.chat.model.response.NearByResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

/**
 * Describe 附近的人Presenter
 */
public class NearByFriendsPresenter extends BasePresenter<INearByView> {

    public NearByFriendsPresenter(INearByView iNearByView) {
        super(iNearByView);
    }

    public void getNearByFriends(GetNearByFriendsRequest request) {
        addDisposable(ChatApiServerManager.getNearByFriends(request), new BaseObserver<BaseResponse<NearByResponse>>() {
            @Override
            public void onSuccess(BaseResponse<NearByResponse> response) {
                // Records are passed on only when data, its records list and at least one record
                // are all present. Null data, a null list or size 0 each take the else branch,
                // whose message says the data is already the latest.
                if(response.getData()!=null&&response.getData().getRecords()!=null&&response.getData().getRecords().size()>0){
                    mView.get().onGetNearByFriend(response.getData());
                }else{
                    mView.get().onGetNearByFriendFail("已是最新的数据了");
                }
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetNearByFriendFails(e);
            }
        });
    }
    public void getNearByMoreFriends(GetNearByFriendsRequest request) {
        addDisposable(ChatApiServerManager.getNearByFriends(request), new BaseObserver<BaseResponse<NearByResponse>>() {
            @Override
            public void onSuccess(BaseResponse<NearByResponse> response) {
                // Uses the same emptiness test as the first-page load, but an empty result here
                // reports that there is no more data, through the More failure callback.
                if(response.getData()!=null&&response.getData().getRecords()!=null&&response.getData().getRecords().size()>0){
                    mView.get().onGetNearByMoreFriend(response.getData());
                }else{
                    mView.get().onGetNearByFriendMoreFail("没有更多的数据了");
                }
            }

            @Override
            public void onError(ApiException e) {
                // Transport or API errors go to onGetNearByFriendMoreFails, which is distinct from
                // the string-based onGetNearByFriendMoreFail used for empty pages.
                mView.get().onGetNearByFriendMoreFails(e);
            }
        });
    }

    public void clearLocation() {
        addDisposable(ChatApiServerManager.clearLocation(), new BaseObserver<BaseResponse<ClearLocationResponse>>() {

            @Override
            public void onSuccess(BaseResponse<ClearLocationResponse> response) {
                // Neither clearLocation callback passes the response data or the exception to the
                // view; it learns only which outcome occurred.
                mView.get().clearLocationSuccess();
            }

            @Override
            public void onError(ApiException e) {
                mView.get().clearLocationFailed();
            }
        });
    }

}
