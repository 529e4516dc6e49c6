/*
 * Backs the train search flow and reports each result to a TrainView. It looks up stations, lists
 * trains for a query and fetches the options for changing a ticket. Each method subscribes an
 * apiServer call through the inherited addDisposable, with a BaseObserver whose onSuccess branches
 * on isSuccess. Transport errors take three different routes. Station lookup calls both
 * onErrorCode and getTrainStationFail, train listing calls only onErrorCode, and change lookup
 * calls only getTrainChangeFailed.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.TrainChangeModel;
import com.brivitia.goonmodules.model.TrainListModel;
import com.brivitia.goonmodules.model.TrainsStation;
import com.brivitia.goonmodules.view.TrainView;

import java.util.Map;

public class TrainPrensent extends BasePresenter<TrainView> {
    public TrainPrensent(TrainView baseView) {
        super(baseView);
    }

    /**
     * 查询车站
     */
    public void getTrainstations(Map<String, Object> map) {
        addDisposable(apiServer.gettrainstations(map), new BaseObserver<BaseModel<TrainsStation>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainsStation> stationModel) {
                Log.e("------------请求成功", "请求成功");
                // A declined reply sends getErrMsg to getTrainStationFail; only an accepted one
                // delivers the TrainsStation data.
                if (stationModel.isSuccess()) {
                    baseView.getTrainStationOk(stationModel.getData());
                } else {
                    baseView.getTrainStationFail(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                // A transport error notifies the view twice. First msg is wrapped in a BaseModel
                // for onErrorCode; then getTrainStationFail receives a fixed network-error text
                // instead of msg.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getTrainStationFail("网络异常");
                Log.e("------------请求失败", msg);
            }
        });
    }

    /**
     * 查询车票
     */
    public void getTrainList(Map<String, Object> map) {
        addDisposable(apiServer.getTrainList(map), new BaseObserver<BaseModel<TrainListModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainListModel> stationModel) {
                Log.e("------------请求成功", "请求成功");
                if (stationModel.isSuccess()) {
                    baseView.getTrainListOk(stationModel.getData());
                } else {
                    baseView.getTrainListFail(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                // Only onErrorCode runs here, so getTrainListFail is reached by declined replies
                // alone.
                baseView.onErrorCode(baseModel);
                Log.e("------------请求失败", msg);
            }
        });
    }

    /**
     * 获取改签信息
     */
    public void getTrainChangeApply(Map<String, Object> map){
        addDisposable(apiServer.TrainChangeApply(map), new BaseObserver<BaseModel<TrainChangeModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<TrainChangeModel> stationModel) {
                Log.e("------------请求成功", "火车票改签请求成功");
                // An accepted reply hands its TrainChangeModel to getTrainChangeApply on the view,
                // the only path by which the change options arrive.
                if (stationModel.isSuccess()) {
                    baseView.getTrainChangeApply(stationModel.getData());
                } else {
                    baseView.getTrainChangeFailed(stationModel.getErrMsg());
                }

            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                // Transport errors skip onErrorCode here and reach getTrainChangeFailed with the
                // raw msg, the same callback used for a declined reply.
                baseView.getTrainChangeFailed(msg);
                Log.e("------------请求失败",msg);
            }
        });
    }
}
