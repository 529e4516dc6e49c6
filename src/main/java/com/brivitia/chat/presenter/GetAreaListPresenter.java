/*
 * Requests the country and area list from the chat API and forwards the returned list, or the
 * error, to the view. A single call with an empty GetAreaRequest drives it. The success path
 * passes response.getData() through without checking isSuccess or whether the list is null or
 * empty.
 */
package com.brivitia.chat.presenter;

import com.brivitia.chat.iview.IGetAreaListView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.request.GetAreaRequest;
import com.brivitia.chat.model.response.GetAreaResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;

import java.util.List;

/**
 * Describe 国家地址列表Presenter
 */
public class GetAreaListPresenter extends BasePresenter<IGetAreaListView> {

    public GetAreaListPresenter(IGetAreaListView iGetAreaListView) {
        super(iGetAreaListView);
    }

    /**
     * Each call registers a new request with addDisposable; nothing here cancels or deduplicates
     * an earlier one.
     */
    public void getAreaList() {
        addDisposable(ChatApiServerManager.getAreaList(new GetAreaRequest()), new BaseObserver<BaseResponse<List<GetAreaResponse>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GetAreaResponse>> response) {
                mView.get().oGetAreaListSuc(response.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetAreaListFai(e);
            }
        });
    }


}
