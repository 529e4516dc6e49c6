/*
 * Drives the train order detail screen and reports each outcome to the TrainOrderDetailView. It
 * loads an order, applies for a refund, cancels or confirms a ticket change, cancels the order,
 * checks order status and requests payment data. Every method passes an apiServer call and a
 * BaseObserver to the inherited addDisposable and keeps no state beyond the view. For most
 * methods, a rejected reply (getErrMsg) and a transport error (raw msg) both arrive at the same
 * ...Failed callback. checkOrderStatus and goAliPay route their outcomes differently, as noted at
 * each.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.TrainCancelModel;
import com.brivitia.goonmodules.model.TrainConfirmModel;
import com.brivitia.goonmodules.model.TrainOrderDetailsModel;
import com.brivitia.goonmodules.model.TrainRefundModel;
import com.brivitia.goonmodules.view.TrainOrderDetailView;

import java.util.Map;

public class TrainOrderDetailPresent extends BasePresenter<TrainOrderDetailView> {

    public TrainOrderDetailPresent(TrainOrderDetailView baseView) {
        super(baseView);
    }


    public void getTrainOrderDetail(Map<String, Object> map) {
        addDisposable(apiServer.TrainOrderDetail(map), new BaseObserver<BaseModel<TrainOrderDetailsModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainOrderDetailsModel> stationModel) {
                Log.e("------------请求成功", "火车票订单详情请求成功");
                // isSuccess false means the server answered but declined. Its getErrMsg text goes
                // to getTrainOrderFailed, the callback onError also uses with the raw transport
                // message.
                if (stationModel.isSuccess()) {
                    baseView.getTrainOrderDetails(stationModel.getData());
                } else {
                    baseView.getTrainOrderFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.getTrainOrderFailed(msg);
                Log.e("------------请求失败", msg);
            }
        });
    }

    /**
     * Submits the refund application described by map. Only a reply with isSuccess true delivers
     * its TrainRefundModel to applyRefundSuccess.
     */
    public void trainRefundApply(Map<String, Object> map) {
        addDisposable(apiServer.TrainRefundApply(map), new BaseObserver<BaseModel<TrainRefundModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainRefundModel> stationModel) {
                Log.e("------------请求成功", "火车票订单详情请求成功");
                if (stationModel.isSuccess()) {
                    baseView.applyRefundSuccess(stationModel.getData());
                } else {
                    baseView.applyRefundFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.applyRefundFailed(msg);
                Log.e("------------请求失败", msg);
            }
        });
    }

    /**
     * Cancels a pending ticket change via TrainChangeCancel. The reply type, TrainCancelModel, is
     * shared with cancelOrderApply, but it goes to separate view callbacks so the two flows stay
     * apart.
     */
    public void cancelChangeApply(Map<String, Object> map) {
        addDisposable(apiServer.TrainChangeCancel(map), new BaseObserver<BaseModel<TrainCancelModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainCancelModel> stationModel) {
                Log.e("------------请求成功", "火车票取消改签请求成功");
                if (stationModel.isSuccess()) {
                    baseView.cancelChangeApply(stationModel.getData());
                } else {
                    baseView.cancelChangeFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.cancelChangeFailed(msg);
                Log.e("------------请求失败", msg);
            }
        });
    }

    /**
     * Confirms a ticket change via TrainChangeConfirm. It reports a TrainConfirmModel to
     * confirmChangeApply, or a message to confirmChangeFailed on rejection or transport error.
     */
    public void confirmChangeApply(Map<String, Object> map) {
        addDisposable(apiServer.TrainChangeConfirm(map), new BaseObserver<BaseModel<TrainConfirmModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainConfirmModel> stationModel) {
                Log.e("------------请求成功", "火车票确认改签请求成功");
                if (stationModel.isSuccess()) {
                    baseView.confirmChangeApply(stationModel.getData());
                } else {
                    baseView.confirmChangeFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.confirmChangeFailed(msg);
                Log.e("------------请求失败", msg);
            }
        });
    }

    /**
     * Cancels the whole order via TraincancleOrder, a different endpoint from the
     * TrainChangeCancel used by cancelChangeApply. Results go to cancelOrderApply or
     * cancelOrderFailed.
     */
    public void cancelOrderApply(Map<String, Object> map) {
        addDisposable(apiServer.TraincancleOrder(map), new BaseObserver<BaseModel<TrainCancelModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainCancelModel> stationModel) {
                Log.e("------------请求成功", "火车票确认改签请求成功");
                if (stationModel.isSuccess()) {
                    baseView.cancelOrderApply(stationModel.getData());
                } else {
                    baseView.cancelOrderFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.cancelOrderFailed(msg);
                Log.e("------------请求失败", msg);
            }
        });
    }

    public void checkOrderStatus(Map<String, Object> map){
        addDisposable(apiServer.getOrderStatus(map), new BaseObserver<BaseModel<CheckOrderStatus>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CheckOrderStatus> stationModel) {
                Log.e("------------请求成功", "订单状态请求成功");
                // isSuccess is not consulted here. getData is forwarded to getOrderStatus for
                // every reply that arrives, so a declined reply still reaches the success callback
                // with whatever data it carries.
                baseView.getOrderStatus(stationModel.getData());
            }

            @Override
            public void onError(String msg) {
                // Only transport errors reach getOrderStatusFail. The log line records a fixed
                // text, while the view still receives msg.
                baseView.getOrderStatusFail(msg);
                Log.e("------------请求失败", "订单状态请求失败");
            }
        });
    }

    /**
     * Requests payment data from OrderPay. A BaseAlipayBean goes to paySuccess when isSuccess
     * holds; otherwise the server's message goes to payFailed.
     */
    public void goAliPay(Map<String, Object> map) {
        addDisposable(apiServer.OrderPay(map), new BaseObserver<BaseModel<BaseAlipayBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<BaseAlipayBean> stationModel) {
                Log.e("------------请求成功", "火车票确认改签请求成功");
                if (stationModel.isSuccess()) {
                    baseView.paySuccess(stationModel.getData());
                } else {
                    baseView.payFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                // Unlike the other failure paths in this class, a transport error does not reach
                // payFailed. msg is wrapped in a BaseModel and sent to the view's general
                // onErrorCode.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                Log.e("------------请求失败", msg);
            }
        });
    }
}
