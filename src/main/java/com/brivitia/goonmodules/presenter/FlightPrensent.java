/*
 * Loads the search data for the flight screens: airport and city lists, cheap flights, domestic
 * and international flight lists, and the low-price calendar. Each public method sends the
 * caller's parameter map through an apiServer call, registers it with addDisposable, and answers
 * on the FlightView through an Ok/Fail pair chosen by the reply's isSuccess flag. Every onError
 * here reports twice. The raw message goes to onErrorCode inside a new BaseModel, and the method's
 * Fail callback gets a fixed network-error text instead of that message. getCheapFlights shares
 * both its model type and its callbacks with getFlightCitys.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.FlightCityModel;
import com.brivitia.goonmodules.model.FlightListModel;
import com.brivitia.goonmodules.model.FlyStationModel;
import com.brivitia.goonmodules.model.InteFlightList;
import com.brivitia.goonmodules.model.LowPriceCalendar;
import com.brivitia.goonmodules.view.FlightView;

import java.util.Map;

public class FlightPrensent extends BasePresenter<FlightView> {
    /**
     * The view goes to BasePresenter, and the baseView used by every callback below is inherited
     * from it, as are apiServer and addDisposable.
     */
    public FlightPrensent(FlightView baseView) {
        super(baseView);
    }

    /**
     * @url:获取机场三字码
     */
    public void getgetAirportsList(Map<String, Object> params) {
        // Fetches airports into a FlyStationModel, reported through the getFlightStation
        // callbacks.
        addDisposable(apiServer.getAirportsList(params), new BaseObserver<BaseModel<FlyStationModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<FlyStationModel> stringBaseModel) {
                Log.e("------------请求成功", "请求成功");
                // Only a reply flagged successful has its getData handed on. A refused reply
                // passes getErrMsg to getFlightStationFail, so that callback may see either server
                // text or the fixed network-error text.
                if (stringBaseModel.isSuccess()) {
                    baseView.getFlightStationOk(stringBaseModel.getData());

                } else {
                    baseView.getFlightStationFail(stringBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                // onErrorCode runs first with the real message, then getFlightStationFail runs
                // with fixed text, so only onErrorCode receives the underlying cause.
                baseView.onErrorCode(baseModel);
                baseView.getFlightStationFail("网络异常");
                Log.e("------------请求失败", msg);
            }

        });
    }

    /**
     * @url:获取城市列表
     */
    public void getFlightCitys(Map<String, Object> params) {
        addDisposable(apiServer.getFlightCityList(params), new BaseObserver<BaseModel<FlightCityModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<FlightCityModel> stringBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (stringBaseModel.isSuccess()) {
                    baseView.getFlightCityListOk(stringBaseModel.getData());

                } else {
                    baseView.getFlightCityListFail(stringBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getFlightCityListFail("网络异常");
                Log.e("------------请求失败", msg);
            }

        });
    }

    /**
     * @url:获取特价飞机票
     */
    public void getCheapFlights(Map<String, Object> params) {
        // Reuses FlightCityModel and the getFlightCityListOk/Fail callbacks of getFlightCitys. If
        // both requests are in flight, the view receives two replies on the same callback and
        // cannot tell from the call which request each belongs to.
        addDisposable(apiServer.getCheapFlights(params), new BaseObserver<BaseModel<FlightCityModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<FlightCityModel> stringBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (stringBaseModel.isSuccess()) {
                    baseView.getFlightCityListOk(stringBaseModel.getData());

                } else {
                    baseView.getFlightCityListFail(stringBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getFlightCityListFail("网络异常");
                Log.e("------------请求失败", msg);
            }

        });
    }

    /**
     * @url:获取机票列表
     */
    public void getFlightList(Map<String, Object> params) {
        // Domestic flight list into FlightListModel. getInteFlightList below is the international
        // counterpart, with its own model and callbacks.
        addDisposable(apiServer.getFlightList(params), new BaseObserver<BaseModel<FlightListModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<FlightListModel> stringBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (stringBaseModel.isSuccess()) {
                    baseView.getFlightListOk(stringBaseModel.getData());

                } else {
                    baseView.getFlightListFail(stringBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getFlightListFail("网络异常");
                Log.e("------------请求失败", msg);
            }

        });
    }
    /**
     * @url:获得低价日历最低价列表
     */
    public void getLowPriceCalendar(Map<String, Object> params) {
        // Follows the same Ok/Fail routing as the other lookups, delivering a LowPriceCalendar to
        // getLowPriceCalenOk.
        addDisposable(apiServer.getLowPriceCalendar(params), new BaseObserver<BaseModel<LowPriceCalendar>>(baseView) {
            @Override
            public void onSuccess(BaseModel<LowPriceCalendar> baseModel) {
                Log.e("------------请求成功", "请求成功");
                if (baseModel.isSuccess()) {
                    baseView.getLowPriceCalenOk(baseModel.getData());

                } else {
                    baseView.getLowPriceCalenFail(baseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getLowPriceCalenFail("网络异常");
                Log.e("------------请求失败", msg);
            }

        });
    }
    /**
     * @url:国际机票列表
     */
    public void getInteFlightList(Map<String, Object> params) {
        // International list into InteFlightList. As with the rest, a network failure reaches both
        // onErrorCode and getInteFlightListFail.
        addDisposable(apiServer.getInteFlightList(params), new BaseObserver<BaseModel<InteFlightList>>(baseView) {
            @Override
            public void onSuccess(BaseModel<InteFlightList> stringBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (stringBaseModel.isSuccess()) {
                    baseView.getInteFlightListOk(stringBaseModel.getData());

                } else {
                    baseView.getInteFlightListFail(stringBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getInteFlightListFail("网络异常");
                Log.e("------------请求失败", msg);
            }

        });
    }
}
