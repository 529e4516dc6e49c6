/*
 * Loads the train order list page by page, and lets the list screen check an order's status and
 * request payment data. Everything is reported to a TrainOrderListView. getTrainOrderList and
 * getTrainOrderListMore call the same TrainOrderList endpoint and differ only in the view
 * callbacks they reach, so the view can tell a first load from a further page. Which page is
 * fetched depends on the caller's map. Each request is an independent addDisposable subscription
 * that shares nothing but the view.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.TrainOrderListModel;
import com.brivitia.goonmodules.view.TrainOrderListView;

import java.util.Map;

public class TrainOrderListPresent extends BasePresenter<TrainOrderListView> {

    public TrainOrderListPresent(TrainOrderListView baseView) {
        super(baseView);
    }

    public void getTrainOrderList(Map<String,Object> map) {
        addDisposable(apiServer.TrainOrderList(map), new BaseObserver<BaseModel<TrainOrderListModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainOrderListModel> stationModel) {
                Log.e("------------请求成功", "火车票订单列表请求成功");
                // A declined reply and a transport error both end in getTrainOrderListFailed: the
                // first with getErrMsg, the second with the raw msg.
                if (stationModel.isSuccess()) {
                    baseView.getTrainOrderListSuccess(stationModel.getData());
                } else {
                   baseView.getTrainOrderListFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.getTrainOrderListFailed(msg);
                Log.e("------------请求失败",msg);
            }
        });
    }


    /**
     * Sends the same request as getTrainOrderList; only the callbacks differ. Its failures go to
     * getTrainOrderListMoreFailed, never to getTrainOrderListFailed, so a failed extra page can be
     * handled apart from a failed first load.
     */
    public void getTrainOrderListMore(Map<String,Object> map) {
        addDisposable(apiServer.TrainOrderList(map), new BaseObserver<BaseModel<TrainOrderListModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainOrderListModel> stationModel) {
                Log.e("------------请求成功", "火车票订单列表请求成功");
                if (stationModel.isSuccess()) {
                    baseView.getTrainOrderListMoreSuccess(stationModel.getData());
                } else {
                    baseView.getTrainOrderListMoreFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.getTrainOrderListMoreFailed(msg);
                Log.e("------------请求失败",msg);
            }
        });
    }

    public void checkOrderStatus(Map<String, Object> map){
        addDisposable(apiServer.getOrderStatus(map), new BaseObserver<BaseModel<CheckOrderStatus>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CheckOrderStatus> stationModel) {
                Log.e("------------请求成功", "订单状态请求成功");
                // Forwards getData to getOrderStatus without checking isSuccess. A declined reply
                // therefore still reaches the success callback, carrying whatever data it holds.
                baseView.getOrderStatus(stationModel.getData());
            }

            @Override
            public void onError(String msg) {
                // Only transport errors arrive here. The log line records a fixed text and omits
                // msg, which only the view receives.
                baseView.getOrderStatusFail(msg);
                Log.e("------------请求失败", "订单状态请求失败");
            }
        });
    }

    /**
     * Like goAliPay in the detail presenter, this checks isSuccess(). paySuccess receives the data
     * only on success, and payFailed fires on business failures and transport errors.
     */
    public void payOrder(Map<String, Object> map){
        addDisposable(apiServer.OrderPay(map), new BaseObserver<BaseModel<BaseAlipayBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<BaseAlipayBean> stationModel) {
                Log.e("------------请求成功", "支付请求成功");
                if (stationModel.isSuccess()) {
                    baseView.paySuccess(stationModel.getData());
                } else {
                    baseView.payFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                // The transport message reaches payFailed as is, while the log records only a
                // fixed text.
                baseView.payFailed(msg);
                Log.e("------------请求失败", "支付请求失败");
            }
        });
    }

}
