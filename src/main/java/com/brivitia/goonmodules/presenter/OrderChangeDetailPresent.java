/*
 * Runs the server calls behind the change-order detail screen: loading the change details,
 * cancelling or confirming the change, checking order status and requesting payment. Each method
 * sends its parameter map through an apiServer call registered with addDisposable and reports on
 * the OrderChangeDetailView. The three change methods follow one pattern. isSuccess picks the
 * Success or Failed callback, and a transport error goes both to onErrorCode and, with fixed
 * network-error text, to the Failed callback. checkOrderStatus and payOrder handle errors
 * differently and never call onErrorCode.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.CancelModel;
import com.brivitia.goonmodules.model.ChangeConfirmModel;
import com.brivitia.goonmodules.model.ChangeOrderDetailModel;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.view.OrderChangeDetailView;

import java.util.Map;

public class OrderChangeDetailPresent extends BasePresenter<OrderChangeDetailView> {

    /**
     * apiServer, addDisposable and the baseView used by every callback come from BasePresenter.
     */
    public OrderChangeDetailPresent(OrderChangeDetailView baseView) {
        super(baseView);
    }

    //改签详情
    public void getOrderChangeDetail(Map<String, Object> params) {
        addDisposable(apiServer.getChangeDetails(params), new BaseObserver<BaseModel<ChangeOrderDetailModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ChangeOrderDetailModel> model) {
                Log.d("------------请求成功", "改签详情请求成功");
                // A refused reply still arrives here, so the flag decides whether getData or
                // getErrMsg reaches the view.
                if (model.isSuccess()) {
                    baseView.getOrderChangeDetailSuccess(model.getData());
                } else {
                    baseView.getOrderChangeDetailFailed(model.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                // onErrorCode gets the real transport message, while getOrderChangeDetailFailed
                // only ever sees the fixed text on this path.
                baseView.onErrorCode(baseModel);
                baseView.getOrderChangeDetailFailed("网络异常");
                Log.d("------------请求失败", msg);
            }
        });
    }

    //取消改签
    public void cancelChange(Map<String, Object> params) {
        addDisposable(apiServer.cancelChange(params), new BaseObserver<BaseModel<CancelModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CancelModel> model) {
                Log.d("------------请求成功", "改签取消成功");
                if (model.isSuccess()) {
                    baseView.cancelChangeSuccess(model.getData());
                } else {
                    baseView.cancelChangeFailed(model.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.cancelChangeFailed("网络异常");
                Log.d("------------请求失败", msg);
            }
        });
    }

    //确认改签
    public void confirmChange(Map<String, Object> params) {
        // Confirmation returns a ChangeConfirmModel, a different type from the CancelModel of
        // cancelChange, though both follow the same callback routing.
        addDisposable(apiServer.confirmChange(params), new BaseObserver<BaseModel<ChangeConfirmModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ChangeConfirmModel> model) {
                Log.d("------------请求成功", "改签确认请求成功");
                if (model.isSuccess()) {
                    baseView.confirmChangeSuccess(model.getData());
                } else {
                    baseView.confirmChangeFailed(model.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.confirmChangeFailed("网络异常");
                Log.d("------------请求失败", msg);
            }
        });
    }


    public void checkOrderStatus(Map<String, Object> params) {
        addDisposable(apiServer.getOrderStatus(params), new BaseObserver<BaseModel<CheckOrderStatus>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CheckOrderStatus> stringBaseModel) {
                Log.e("------------请求成功", "订单状态请求成功");
                // There is no isSuccess check here. Whatever getData holds, including for a reply
                // the server flagged as unsuccessful, goes straight to getOrderStatus, so the view
                // must handle that case itself.
                baseView.getOrderStatus(stringBaseModel.getData());
            }

            @Override
            public void onError(String msg) {
                // Transport errors reach getOrderStatusFail with the raw message and skip
                // onErrorCode. The log line records only fixed text, not msg.
                baseView.getOrderStatusFail(msg);
                Log.e("------------请求失败", "订单状态请求失败");
            }

        });
    }
    public void payOrder(Map<String, Object> params) {
        // paySuccess receives getData() only when isSuccess(); payFailed gets the server's message
        // for a rejected reply and the raw message for a transport error.
        addDisposable(apiServer.OrderPay(params), new BaseObserver<BaseModel<BaseAlipayBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<BaseAlipayBean> stringBaseModel) {
                Log.e("------------请求成功", "支付请求成功");
                if (stringBaseModel.isSuccess()) {
                    baseView.paySuccess(stringBaseModel.getData());
                } else {
                    baseView.payFailed(stringBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // Unlike in the change methods, a payment transport error is not passed to
                // onErrorCode.
                baseView.payFailed(msg);
                Log.e("------------请求失败", "支付请求失败");
            }

        });
    }

}
