/*
 * Requests the refund order list for OrderRefundListView through two methods that both pass the
 * caller's map unchanged to apiServer.getRefundList. Each registers an anonymous BaseObserver
 * bound to baseView through addDisposable. A reply with isSuccess() true hands the
 * RefundOrderListModel to a success callback, and false hands getErrMsg() to a failure callback.
 * Transport errors call onErrorCode and then the failure callback with a fixed message.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.RefundOrderListModel;
import com.brivitia.goonmodules.view.OrderRefundListView;

import java.util.Map;

public class OrderRefundListPresent extends BasePresenter<OrderRefundListView> {

    public OrderRefundListPresent(OrderRefundListView baseView) {
        super(baseView);
    }

    public void getOrderRefundList(Map<String, Object> map) {
        addDisposable(apiServer.getRefundList(map), new BaseObserver<BaseModel<RefundOrderListModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<RefundOrderListModel> orderListModelBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (orderListModelBaseModel.isSuccess()) {
                    baseView.getOrderRefundListSuccess(orderListModelBaseModel.getData());
                } else {
                    baseView.getOrderRefundListFailed(orderListModelBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // The view gets two calls per transport failure: onErrorCode with a BaseModel
                // holding msg, then the failure callback without msg.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getOrderRefundListFailed("网络异常");
                Log.e("------------请求失败", msg);
            }
        });
    }

    public void getOrderRefundMoreList(Map<String, Object> map) {
        // Identical request to getOrderRefundList with only the callbacks changed, so any
        // difference between the two loads comes from the map.
        addDisposable(apiServer.getRefundList(map), new BaseObserver<BaseModel<RefundOrderListModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<RefundOrderListModel> orderListModelBaseModel) {
                Log.e("------------请求成功", "请求更多成功");
                if (orderListModelBaseModel.isSuccess()) {
                    baseView.getOrderRefundListMoreSuccess(orderListModelBaseModel.getData());
                } else {
                    baseView.getOrderRefundListMoreFailed(orderListModelBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getOrderRefundListMoreFailed("网络异常");
                Log.e("------------请求失败", msg);
            }
        });
    }
}
