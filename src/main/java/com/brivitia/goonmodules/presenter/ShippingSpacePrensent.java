/*
 * Fetches flight details, refund and change rules, and insurance options, and sends each reply to
 * the ShippSpaceView. Each public method hands an apiServer call and a BaseObserver to the
 * inherited addDisposable. The observer's onSuccess branches on the response's isSuccess flag:
 * when it holds, the data goes to an ...Ok callback; otherwise the error message goes to a ...Fail
 * callback. The onError path wraps the transport message in a new BaseModel and passes it to the
 * view's shared onErrorCode. The three requests keep no state here and may be issued in any order.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.FlightDetail;
import com.brivitia.goonmodules.model.InsuranceListMode;
import com.brivitia.goonmodules.model.RulesMode;
import com.brivitia.goonmodules.view.ShippSpaceView;

import java.util.Map;

/**
 * Bound to the ShippSpaceView given to the constructor, which every callback below reaches as
 * baseView.
 */
public class ShippingSpacePrensent extends BasePresenter<ShippSpaceView> {
    public ShippingSpacePrensent(ShippSpaceView baseView) {
        super(baseView);
    }

    /**
     * 获取航班信息
     */
    public void  getFlightDetail(Map<String,Object> map){
        addDisposable(apiServer.getFlightDetail(map), new BaseObserver<BaseModel<FlightDetail>>(baseView) {
            @Override
            public void onSuccess(BaseModel<FlightDetail> stationModel) {
                Log.e("------------请求成功","请求成功");
                // Receiving a reply is not enough. isSuccess separates a rejected request, whose
                // getErrMsg text goes to getFlightDetailFail, from a good one, whose data goes to
                // getFlightDetailOk.
                if(stationModel.isSuccess()){
                    baseView.getFlightDetailOk(stationModel.getData());
                }else{
                    baseView.getFlightDetailFail(stationModel.getErrMsg());
                }

            }
            @Override
            public void onError(String msg) {
                // A transport error carries only a string, so it is wrapped through setMsg to fit
                // onErrorCode. No ...Fail callback runs here, so the view learns of network errors
                // only through onErrorCode.
                BaseModel  baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                Log.e("------------请求失败",msg);
            }
        });
    }

    /**
     * 获取退改签信息
     */
    public void  getRefundrule(Map<String,Object> map){
        addDisposable(apiServer.getRefundrule(map), new BaseObserver<BaseModel<RulesMode>>(baseView) {
            @Override
            public void onSuccess(BaseModel<RulesMode> stationModel) {
                Log.e("------------请求成功","请求成功");
                // As with the flight details, only isSuccess decides whether the RulesMode data or
                // the error text reaches the view.
                if(stationModel.isSuccess()){
                    baseView.getRefundruleOk(stationModel.getData());
                }else{
                    baseView.getRefundruleFail(stationModel.getErrMsg());
                }

            }
            @Override
            public void onError(String msg) {
                BaseModel  baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                Log.e("------------请求失败",msg);
            }
        });
    }

    /**
     * 保险信息
     */
    public void getInsuranceList(Map<String,Object> map){
        addDisposable(apiServer.getInsuranceList(map), new BaseObserver<BaseModel<InsuranceListMode>>(baseView) {
            @Override
            public void onSuccess(BaseModel<InsuranceListMode> stationModel) {
                Log.e("------------请求成功","请求成功");
                if(stationModel.isSuccess()){
                    // A successful InsuranceListMode reply goes here; its errors follow the same
                    // Fail and onErrorCode split as the other two requests.
                    baseView.getInsuranceListOk(stationModel.getData());
                }else{
                    baseView.getInsuranceListFail(stationModel.getErrMsg());
                }

            }
            @Override
            public void onError(String msg) {
                BaseModel  baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                Log.e("------------请求失败",msg);
            }
        });
    }
}
