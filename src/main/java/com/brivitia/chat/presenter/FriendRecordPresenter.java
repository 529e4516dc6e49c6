/*
 * Loads the paged friend-request records and performs an operation on one record, each through
 * ChatApiServerManager with its own request object. The two calls share no state in this class.
 * Each reports to its own success and failure callbacks on the view. Neither success handler
 * checks isSuccess on the response, so whatever data it carries is forwarded as is.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IFriendRecordView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.FriendRelationOperateRequest;
import com.brivitia.chat.model.request.GetFriendRecordRequest;
import com.brivitia.chat.model.response.FriendRelationOperateResponse;
import com.brivitia.chat.model.response.GetFriendRecordResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

/**
 * Describe 好友请求记录Presenter
 */
public class FriendRecordPresenter extends BasePresenter<IFriendRecordView> {

    public FriendRecordPresenter(IFriendRecordView iFriendRecordView) {
        super(iFriendRecordView);
    }

    /**
     * pageNum and pageSize pass unchanged into GetFriendRecordRequest; no range check is made
     * here, so a page of 0 or a negative size reaches the server as given.
     */
    public void getFriendRecordList(int pageNum,int pageSize) {
        addDisposable(ChatApiServerManager.getFriendRecord(new GetFriendRecordRequest(pageNum,pageSize)), new BaseObserver<BaseResponse<GetFriendRecordResponse>>() {
            @Override
            public void onSuccess(BaseResponse<GetFriendRecordResponse> response) {
                // Forwards the server Unix time from the response envelope together with the
                // record data, so the view receives both in a single call.
                mView.get().onGetFriendRecordListSuc(response.getServerUnixTime(),response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetFriendRecordListFai(e);
            }
        });
    }

    /**
     * Sends recordId, msg and operateType as given. The outcome goes to its own callbacks,
     * separate from the record list ones.
     */
    public void operateFriendRelation(long recordId ,String msg ,int operateType){
        addDisposable(ChatApiServerManager.operateFriendRelation(new FriendRelationOperateRequest(recordId,msg,operateType)), new BaseObserver<BaseResponse<FriendRelationOperateResponse>>() {
            @Override
            public void onSuccess(BaseResponse<FriendRelationOperateResponse> response) {
                mView.get().onOperateFriendRelationSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onOperateFriendRelationFai(e);
            }
        });
    }
}
