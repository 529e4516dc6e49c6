/*
 * Drives the order detail screen: it fetches details, cancels, checks status, pays, and files
 * refund and change applications, each by passing the caller's map to one apiServer call and
 * reporting to OrderView. Every request is registered through addDisposable with an anonymous
 * BaseObserver bound to baseView. Apart from checkOrderStatus, each onSuccess branches on
 * isSuccess(): true routes to a success callback, false to a failure callback. Only
 * getOrderDetails calls onErrorCode on a transport failure; the other methods go straight to their
 * failure callback.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.ChangeApplyModel;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.OrderDetailsModel;
import com.brivitia.goonmodules.model.RefundModel;
import com.brivitia.goonmodules.view.OrderView;

import java.util.Map;

public class OrderDetailPresent extends BasePresenter<OrderView> {

    public OrderDetailPresent(OrderView baseView) {
        super(baseView);
    }

    public void getOrderDetails(Map<String, Object> map) {
        addDisposable(apiServer.OrderDetail(map), new BaseObserver<BaseModel<OrderDetailsModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<OrderDetailsModel> orderDetailsModelBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (orderDetailsModelBaseModel.isSuccess()) {
                    baseView.getOrderDetails(orderDetailsModelBaseModel.getData());
                } else {
                    baseView.getOrderFailed(orderDetailsModelBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // onErrorCode receives a new BaseModel whose message is the transport error, and
                // then getOrderFailed gets a fixed message; the view sees both calls, in that
                // order.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getOrderFailed("网络异常");
                Log.e("------------请求失败", msg);
            }
        });
    }

    /**
     * Cancels the order; only isSuccess() of the reply decides the outcome, and canCelSuccess and
     * canCelFailed take no arguments, so neither data nor messages reach the view.
     */
    public void cancelOrder(Map<String, Object> map) {
        addDisposable(apiServer.OrderCancel(map), new BaseObserver<BaseModel<OrderDetailsModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<OrderDetailsModel> orderDetailsModelBaseModel) {
                Log.e("------------请求成功", "取消请求成功");
                if (orderDetailsModelBaseModel.isSuccess()) {
                    baseView.canCelSuccess();
                } else {
                    baseView.canCelFailed();
                }
            }

            @Override
            public void onError(String msg) {
                // Transport failure and server rejection both end in canCelFailed, so the view
                // cannot tell them apart.
                baseView.canCelFailed();
                Log.e("------------请求失败", msg);
            }
        });
    }

    public void checkOrderStatus(Map<String, Object> map) {
        addDisposable(apiServer.getOrderStatus(map), new BaseObserver<BaseModel<CheckOrderStatus>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CheckOrderStatus> model) {
                Log.e("------------请求成功", "订单状态请求成功");
                // Forwards getData() whatever isSuccess() reports; only a transport failure
                // reaches getOrderStatusFail, with the raw msg.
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
     * The payment bean is passed to paySuccess only when isSuccess(); a rejected reply goes to
     * payFailed.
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
                // Transport failures share payFailed with rejected replies, passing the raw msg
                // instead of the server's errMsg.
                baseView.payFailed(msg);
                Log.e("------------请求成功", "支付请求成功");
            }
        });
    }

    /**
     * Files a refund application; on success the RefundModel goes to refundSuccess, while
     * rejection and transport failure both call refundFailed with no message.
     */
    public void reFundApply(Map<String, Object> map) {
        addDisposable(apiServer.RefundApply(map), new BaseObserver<BaseModel<RefundModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<RefundModel> model) {
                Log.e("------------请求成功", "退票请求成功");
                if (model.isSuccess()) {
                    baseView.refundSuccess(model.getData());
                } else {
                    baseView.refundFailed();
                }
            }

            @Override
            public void onError(String msg) {
                baseView.refundFailed();
                Log.e("------------请求成功", "退票请求失败");
            }
        });
    }

    /**
     * Files a change application in the same way as reFundApply: ChangeApplyModel data goes to
     * changeSuccess, and rejection or transport failure calls an argument-less changeFailed.
     */
    public void changeApply(Map<String, Object> map) {
        addDisposable(apiServer.ChangeApply(map), new BaseObserver<BaseModel<ChangeApplyModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ChangeApplyModel> model) {
                Log.e("------------请求成功", "改签请求成功");
                if (model.isSuccess()) {
                    baseView.changeSuccess(model.getData());
                } else {
                    baseView.changeFailed();
                }
            }

            @Override
            public void onError(String msg) {
                baseView.changeFailed();
                Log.e("------------请求成功", "改签请求失败");
            }
        });
    }
}
