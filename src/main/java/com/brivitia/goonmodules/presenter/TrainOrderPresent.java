/*
 * Serves the train ticket booking form and reports each result to a TrainOrderView. It creates the
 * order, fetches the insurance options for train tickets and requests the user's VIP status. Each
 * method hands an apiServer call and a BaseObserver to the inherited addDisposable. onSuccess
 * picks the success or failure callback from isSuccess, and onError passes the transport message
 * to that same failure callback. The three calls share no state, so their order is up to the
 * caller.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.TrainOrderModel;
import com.brivitia.goonmodules.model.TrainSafeModel;
import com.brivitia.goonmodules.model.UserTrianIdentityBean;
import com.brivitia.goonmodules.view.TrainOrderView;

import java.util.Map;

public class TrainOrderPresent extends BasePresenter<TrainOrderView> {

    public TrainOrderPresent(TrainOrderView baseView) {
        super(baseView);
    }


    /**
     * Submits the order described by map. Only a reply with isSuccess true delivers its
     * TrainOrderModel to createTrainOrderSuccess; otherwise getErrMsg goes to
     * createTrainOrderFailed.
     */
    public void createTrainOrder(Map<String, Object> map) {
        addDisposable(apiServer.createTrainOrder(map), new BaseObserver<BaseModel<TrainOrderModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainOrderModel> stationModel) {
                Log.e("------------请求成功", "火车票订单创建请求成功");
                if (stationModel.isSuccess()) {
                    baseView.createTrainOrderSuccess(stationModel.getData());
                } else {
                    baseView.createTrainOrderFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.createTrainOrderFailed(msg);
                Log.e("------------请求失败",msg);
            }
        });
    }

    /**
     * Insurance options come back as a TrainSafeModel. A declined reply and a network error both
     * land in getInsuranceListFailed.
     */
    public void getTrainInsuranceList(Map<String, Object> map) {
        addDisposable(apiServer.getTrainInsuranceList(map), new BaseObserver<BaseModel<TrainSafeModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainSafeModel> stationModel) {
                Log.e("------------请求成功", "火车票保险请求成功");
                if (stationModel.isSuccess()) {
                    baseView.getInsuranceListSuccess(stationModel.getData());
                } else {
                    baseView.getInsuranceListFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.getInsuranceListFailed(msg);
                Log.e("------------请求失败",msg);
            }
        });
    }

    /**
     * Takes no map: getIsVipStatus is called without parameters. The UserTrianIdentityBean reaches
     * getIsVipSuccess, or a message reaches getIsVipFail.
     */
    public void getIsVip() {
        addDisposable(apiServer.getIsVipStatus(), new BaseObserver<BaseModel<UserTrianIdentityBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<UserTrianIdentityBean> stationModel) {
                Log.e("------------请求成功", "火车票订单创建请求成功");
                if (stationModel.isSuccess()) {
                    baseView.getIsVipSuccess(stationModel.getData());
                } else {
                    baseView.getIsVipFail(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                // The raw transport message goes to getIsVipFail, the same callback used for a
                // declined reply.
                baseView.getIsVipFail(msg);
                Log.e("------------请求失败",msg);
            }
        });
    }

}
