/*
 * Sends change-list, order-status and payment requests through the inherited apiServer and reports
 * each reply to OrderChangeListView. Every public method passes the caller's map unchanged to one
 * apiServer call, wraps it in an anonymous BaseObserver bound to baseView, and registers it with
 * addDisposable. In the list and payment methods a reply splits three ways: isSuccess() true sends
 * getData() to a success callback, isSuccess() false sends getErrMsg() to a failure callback, and
 * onError reaches the view's failure path. The class declares no fields of its own.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.ChangeOrderListModel;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.view.OrderChangeListView;

import java.util.Map;

public class OrderChangeListPresent extends BasePresenter<OrderChangeListView> {

    public OrderChangeListPresent(OrderChangeListView baseView) {
        super(baseView);
    }

    /**
     * Loads the change list; it and getOrderChangeMoreList send the same getChangeList request
     * with the map as given and differ only in which pair of view callbacks they report to.
     */
    public void getOrderChangeList(Map<String, Object> map) {
        addDisposable(apiServer.getChangeList(map), new BaseObserver<BaseModel<ChangeOrderListModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ChangeOrderListModel> orderListModelBaseModel) {
                Log.e("------------请求成功", "改签列表请求成功");
                if (orderListModelBaseModel.isSuccess()) {
                    baseView.getOrderChangeListSuccess(orderListModelBaseModel.getData());
                } else {
                    baseView.getOrderChangeListFailed(orderListModelBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // A transport failure reaches the view twice, in this order: first onErrorCode
                // with a fresh BaseModel carrying only msg, then getOrderChangeListFailed with a
                // fixed message in place of msg.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getOrderChangeListFailed("网络异常");
                Log.e("------------请求失败", msg);
            }
        });
    }

    /**
     * Same request as getOrderChangeList, but results go to the More callbacks, so each observer
     * reports to its own pair even if both requests are in flight.
     */
    public void getOrderChangeMoreList(Map<String, Object> map) {
        addDisposable(apiServer.getChangeList(map), new BaseObserver<BaseModel<ChangeOrderListModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ChangeOrderListModel> orderListModelBaseModel) {
                Log.e("------------请求成功", "更多改签列表请求成功");
                if (orderListModelBaseModel.isSuccess()) {
                    baseView.getOrderChangeListMoreSuccess(orderListModelBaseModel.getData());
                } else {
                    baseView.getOrderChangeListMoreFailed(orderListModelBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getOrderChangeListMoreFailed("网络异常");
                Log.e("------------请求失败", msg);
            }
        });
    }

    public void checkOrderStatus(Map<String, Object> map) {
        addDisposable(apiServer.getOrderStatus(map), new BaseObserver<BaseModel<CheckOrderStatus>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CheckOrderStatus> model) {
                Log.e("------------请求成功", "订单状态请求成功");
                // Data is forwarded without an isSuccess() check, so a rejected reply still
                // reaches getOrderStatus with whatever getData() returns.
                baseView.getOrderStatus(model.getData());
            }

            @Override
            public void onError(String msg) {
                // Only the raw msg reaches the view here; onErrorCode is not called.
                baseView.getOrderStatusFail(msg);
                Log.e("------------请求失败", "订单状态请求失败");
            }
        });
    }

    /**
     * Unlike checkOrderStatus, the payment bean is passed on only when isSuccess(); a rejected
     * reply goes to payFailed.
     */
    public void payOrder(Map<String, Object> map) {
        addDisposable(apiServer.OrderPay(map), new BaseObserver<BaseModel<BaseAlipayBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<BaseAlipayBean> model) {
                Log.e("------------请求成功", "支付请求成功");
                if (model.isSuccess()) {
                    baseView.paySuccess(model.getData());
                } else {
                    baseView.payFailed(model.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // A transport failure passes the raw msg to payFailed, the same callback a
                // rejected reply uses, so the view gets one failure callback for both cases.
                baseView.payFailed(msg);
                Log.e("------------请求成功", "支付请求成功");
            }
        });
    }
}
