/*
 * Drives the flight order screen's server calls: cabin and price checks, refund-rule lookups, and
 * order creation for domestic and international flights. Each public method passes the caller's
 * parameter map to the matching apiServer call and hands that request, with a BaseObserver bound
 * to baseView, to addDisposable. Results come back through callbacks on the FlightOrderView.
 * Inside every onSuccess, the reply's isSuccess flag picks between the view's success callback
 * with getData and its failure callback with getErrMsg. Transport errors arrive in onError, which
 * in checkCabinPrice goes to the generic onErrorCode and in the other five methods to that
 * method's own failure callback with the raw message.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.CheckCabModle;
import com.brivitia.goonmodules.model.CheckPriceModel;
import com.brivitia.goonmodules.model.FlightInterOrderModel;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.InterRulesMode;
import com.brivitia.goonmodules.model.RulesMode;
import com.brivitia.goonmodules.view.FlightOrderView;

import java.util.Map;

public class FlightOrderPrensent extends BasePresenter<FlightOrderView> {
    /**
     * The baseView that every callback below reports to is inherited from BasePresenter, as are
     * apiServer and addDisposable.
     */
    public FlightOrderPrensent(FlightOrderView baseView) {
        super(baseView);
    }
    /**
     * @url:检测舱位
     */
    public void checkCabinPrice(Map<String, Object> params) {
        addDisposable(apiServer.checkCabinPrice(params), new BaseObserver<BaseModel<CheckCabModle>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CheckCabModle> stringBaseModel) {
                Log.e("------------请求成功", "请求成功");
                // A reply that reaches onSuccess may still be a server-side refusal, so isSuccess
                // is checked before getData is passed on, and a refused cabin check reports its
                // getErrMsg text instead.
                if (stringBaseModel.isSuccess()) {
                    baseView.checkCabinPriceOk(stringBaseModel.getData());

                } else {
                    baseView.checkCabinPriceFail(stringBaseModel.getErrMsg());

                }
            }

            @Override
            public void onError(String msg) {
                // The message is wrapped in a new BaseModel because onErrorCode takes a model, not
                // a string. As a result checkCabinPriceFail fires only for refused replies, never
                // for network failures.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                Log.e("------------请求失败", msg);
            }

        });
    }
    /**
     * @url:创建订单
     */
    public void createOrder(Map<String, Object> params) {
        addDisposable(apiServer.createOrder(params), new BaseObserver<BaseModel<FlightOrderModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<FlightOrderModel> stringBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (stringBaseModel.isSuccess()) {
                    baseView.createOrderOk(stringBaseModel.getData());

                } else {
                    baseView.createOrderFail(stringBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                // createOrderFail serves both a refused reply (getErrMsg) and a transport failure
                // (raw msg), so the view cannot tell the two apart from the callback alone.
                baseView.createOrderFail(msg);
                Log.e("------------请求失败", msg);
            }

        });
    }
    /**
     * @url:获取退改签规则
     */
    public void getRefundrule(Map<String, Object> params) {
        addDisposable(apiServer.getRefundrule(params), new BaseObserver<BaseModel<RulesMode>>(baseView) {
            @Override
            public void onSuccess(BaseModel<RulesMode> stringBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (stringBaseModel.isSuccess()) {
                    baseView.getRefundruleOk(stringBaseModel.getData());

                } else {
                    baseView.getRefundruleFail(stringBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.getRefundruleFail(msg);
                Log.e("------------请求失败", msg);
            }

        });
    }/**
     * @url:获取国际退改签规则
     */
    public void getInterRefundrule(Map<String, Object> params) {
        // International counterpart of getRefundrule. It uses its own apiServer call returning
        // InterRulesMode and reports through a Success/Failed pair rather than Ok/Fail, with
        // transport errors also landing in getInterRefundruleFailed.
        addDisposable(apiServer.getInterRefundrule(params), new BaseObserver<BaseModel<InterRulesMode>>(baseView) {
            @Override
            public void onSuccess(BaseModel<InterRulesMode> mode) {
                Log.e("------------请求成功", "请求成功");
                if (mode.isSuccess()) {
                    baseView.getInterRefundruleSuccess(mode.getData());

                } else {
                    baseView.getInterRefundruleFailed(mode.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.getInterRefundruleFailed(msg);
                Log.e("------------请求失败", msg);
            }

        });
    }

    /**
     * @url:创建国际订单
     */
    public void createInterOrder(Map<String, Object> params) {
        // Uses the international order call and FlightInterOrderModel, and both a refused reply
        // and a network failure reach createInterOrderFailed.
        addDisposable(apiServer.createInterOrder(params), new BaseObserver<BaseModel<FlightInterOrderModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<FlightInterOrderModel> model) {
                Log.e("------------请求成功", "请求成功");
                if (model.isSuccess()) {
                    baseView.createInterOrderSuccess(model.getData());

                } else {
                    baseView.createInterOrderFailed(model.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.createInterOrderFailed(msg);
                Log.e("------------请求失败", msg);
            }

        });
    }
    /**
     * @url:检测价格
     */
    public void checkPrice(Map<String, Object> params) {
        // Returns CheckPriceModel. Unlike checkCabinPrice, a transport error here goes to
        // checkPriceFailed rather than to onErrorCode.
        addDisposable(apiServer.checkPrice(params), new BaseObserver<BaseModel<CheckPriceModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CheckPriceModel> stringBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (stringBaseModel.isSuccess()) {
                    baseView.checkPriceSuccess(stringBaseModel.getData());

                } else {
                    baseView.checkPriceFailed(stringBaseModel.getErrMsg());

                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.checkPriceFailed(msg);
                Log.e("------------请求失败", msg);
            }

        });
    }

}
