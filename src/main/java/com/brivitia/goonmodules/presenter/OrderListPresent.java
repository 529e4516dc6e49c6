/*
 * Fetches order list pages, checks order status and submits payments for the order list screen,
 * reporting each outcome to OrderListView. Each method hands the caller's map to an apiServer call
 * and registers an anonymous BaseObserver bound to baseView through addDisposable. getOrderList
 * and getOrderMoreList issue the identical OrderList request and differ only in which callbacks
 * they report to, so any difference between the two loads comes from the map the caller passes.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.OrderListModel;
import com.brivitia.goonmodules.view.OrderListView;

import java.util.Map;

public class OrderListPresent extends BasePresenter<OrderListView> {
    public OrderListPresent(OrderListView baseView) {
        super(baseView);
    }

    public void getOrderList(Map<String, Object> map) {
        addDisposable(apiServer.OrderList(map), new BaseObserver<BaseModel<OrderListModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<OrderListModel> orderListModelBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (orderListModelBaseModel.isSuccess()) {
                    // A reply with isSuccess() true passes its OrderListModel on; false passes the
                    // server's getErrMsg() to getOrderListFailed.
                    baseView.getOrderListSuccess(orderListModelBaseModel.getData());
                } else {
                    baseView.getOrderListFailed(orderListModelBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // On transport failure onErrorCode first gets a BaseModel carrying msg, then
                // getOrderListFailed gets a fixed message instead of msg.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getOrderListFailed("网络异常");
                Log.e("------------请求失败", msg);
            }
        });
    }

    /**
     * Same OrderList call as getOrderList, reported through the More callbacks with the same
     * two-step error handling.
     */
    public void getOrderMoreList(Map<String, Object> map) {
        addDisposable(apiServer.OrderList(map), new BaseObserver<BaseModel<OrderListModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<OrderListModel> orderListModelBaseModel) {
                Log.e("------------请求成功", "请求更多成功");
                if (orderListModelBaseModel.isSuccess()) {
                    baseView.getOrderListMoreSuccess(orderListModelBaseModel.getData());
                } else {
                    baseView.getOrderListMoreFailed(orderListModelBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getOrderListMoreFailed("网络异常");
                Log.e("------------请求失败", msg);
            }
        });
    }

    public void checkOrderStatus(Map<String, Object> map) {
        addDisposable(apiServer.getOrderStatus(map), new BaseObserver<BaseModel<CheckOrderStatus>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CheckOrderStatus> model) {
                Log.e("------------请求成功", "订单状态请求成功");
                // There is no isSuccess() check here, so the view receives getData() even for a
                // rejected reply.
                baseView.getOrderStatus(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.getOrderStatusFail(msg);
                Log.e("------------请求失败", "订单状态请求失败");
            }
        });
    }

    /**
     * The payment bean is forwarded only when isSuccess(); a rejected reply goes to payFailed.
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
                // The raw msg goes to payFailed; onErrorCode is not called for payment failures.
                baseView.payFailed(msg);
                Log.e("------------请求成功", "支付请求成功");
            }
        });
    }

}
