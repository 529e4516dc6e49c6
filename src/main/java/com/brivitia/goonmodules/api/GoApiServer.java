/*
 * Declares the HTTP endpoints for flights, trains, international flights, frequent passengers and
 * their orders as a Retrofit interface, which GoApiRetrofit turns into a working service. Every
 * method returns an RxJava Observable of BaseModel wrapping a typed payload. Every method except
 * the last sends its parameters as one map in the request body. A method reaches a different host
 * by carrying an "urlname" header, which the client's host interceptor reads and strips before the
 * request is sent.
 */
package com.brivitia.goonmodules.api;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.model.CancelModel;
import com.brivitia.goonmodules.model.ChangeApplyModel;
import com.brivitia.goonmodules.model.ChangeConfirmModel;
import com.brivitia.goonmodules.model.ChangeOrderDetailModel;
import com.brivitia.goonmodules.model.ChangeOrderListModel;
import com.brivitia.goonmodules.model.CheckCabModle;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.CheckPriceModel;
import com.brivitia.goonmodules.model.FlightCityModel;
import com.brivitia.goonmodules.model.FlightDetail;
import com.brivitia.goonmodules.model.FlightInterOrderModel;
import com.brivitia.goonmodules.model.FlightListModel;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.FlyStationModel;
import com.brivitia.goonmodules.model.InsuranceListMode;
import com.brivitia.goonmodules.model.InteFlightList;
import com.brivitia.goonmodules.model.InterRulesMode;
import com.brivitia.goonmodules.model.LowPriceCalendar;
import com.brivitia.goonmodules.model.OrderDetailsModel;
import com.brivitia.goonmodules.model.OrderListModel;
import com.brivitia.goonmodules.model.PassengeDate;
import com.brivitia.goonmodules.model.PassengerModel;
import com.brivitia.goonmodules.model.RefundModel;
import com.brivitia.goonmodules.model.RefundOrderDetailModel;
import com.brivitia.goonmodules.model.RefundOrderListModel;
import com.brivitia.goonmodules.model.RemoveModel;
import com.brivitia.goonmodules.model.RulesMode;
import com.brivitia.goonmodules.model.TrainCancelModel;
import com.brivitia.goonmodules.model.TrainChangeModel;
import com.brivitia.goonmodules.model.TrainConfirmModel;
import com.brivitia.goonmodules.model.TrainListModel;
import com.brivitia.goonmodules.model.TrainOrderDetailsModel;
import com.brivitia.goonmodules.model.TrainOrderListModel;
import com.brivitia.goonmodules.model.TrainOrderModel;
import com.brivitia.goonmodules.model.TrainRefundModel;
import com.brivitia.goonmodules.model.TrainSafeModel;
import com.brivitia.goonmodules.model.TrainsStation;
import com.brivitia.goonmodules.model.UserTrianIdentityBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
 * replacing it. Callers choose the keys and values of each params map; the interface passes them
 * through unchecked, and the Gson converter, the first one registered, writes the map as a JSON
 * object.
 */
public interface GoApiServer {

    /**
     * There is no explicit Content-Type header here, so the request uses the media type set by the
     * body converter. The next two methods state the type in a header instead.
     */
    @POST("tripapi/flight/flightcitylist")
    Observable<BaseModel<FlightCityModel>> getFlightCityList(@Body Map<String, Object> params);

    /**
     * Nothing is sent until the Observable is subscribed, and each subscription sends a new
     * request. Subscribing twice therefore posts twice.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("tripapi/train/gettrainstations")
    Observable<BaseModel<TrainsStation>> gettrainstations(@Body Map<String, Object> params);

    /**
     * The generic argument names the payload class that Gson fills from the response JSON. Fields
     * absent from the response keep their Java defaults.
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("tripapi/flight/getairportslist")
    Observable<BaseModel<FlyStationModel>> getAirportsList(@Body Map<String, Object> params);

    /**
     * 获取机票列表
     */
    @POST("tripapi/flight/getflightlist")
    Observable<BaseModel<FlightListModel>> getFlightList(@Body Map<String, Object> params);

    /**
     * 获取机票详情
     */
    @POST("tripapi/flight/getflightdetails")
    Observable<BaseModel<FlightDetail>> getFlightDetail(@Body Map<String, Object> params);


    /**
     * 获取常用旅客
     */
    @POST("tripapi/member/getpersonlist")
    Observable<BaseModel<PassengeDate>> getPersonList(@Body Map<String, Object> params);

    /**
     * 查询机票保险
     */
    @POST("tripapi/flight/getInsuranceList")
    Observable<BaseModel<InsuranceListMode>> getInsuranceList(@Body Map<String, Object> params);

    /**
     * 新增常用旅客
     */
    @POST("tripapi/member/addperson")
    Observable<BaseModel<PassengerModel>> addPerson(@Body Map<String, Object> params);

    /**
     * 修改常用旅客
     */
    @POST("tripapi/member/modifyperson")
    Observable<BaseModel<PassengerModel>> modifyPerson(@Body Map<String, Object> params);

    /**
     * 删除常用旅客
     */
    @POST("tripapi/member/removeperson")
    Observable<BaseModel<RemoveModel>> removePerson(@Body Map<String, Object> params);

    /**
     * 机票创建订单
     */
    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("tripapi/flight/createorder")
    Observable<BaseModel<FlightOrderModel>> createOrder(@Body Map<String, Object> params);

    /**
     * 机票支付
     */
    @Headers({"urlname: pay"})
    @POST("v2/quma-order/v2/app/ticket/pay")
    Observable<BaseModel<BaseAlipayBean>> OrderPay(@Body Map<String, Object> params);

    /**
     * 机票取消订单
     */
    @POST("tripapi/flight/cancelorder")
    Observable<BaseModel<CancelModel>> OrderCancel(@Body Map<String, Object> params);

    /**
     * 获取机票订单列表
     */
    @POST("tripapi/flight/getorderlist")
    Observable<BaseModel<OrderListModel>> OrderList(@Body Map<String, Object> params);

    /**
     * 获取机票订单详情
     */
    @POST("tripapi/flight/getorderdetails")
    Observable<BaseModel<OrderDetailsModel>> OrderDetail(@Body Map<String, Object> params);

    /**
     * 机票订单支付后的查询接口
     */
    @POST("tripapi/member/checkorderpay")
    Observable<BaseModel<CheckOrderStatus>> getOrderStatus(@Body Map<String, Object> params);

    /**
     * 申请退票
     */
    @POST("tripapi/flight/refundapply")
    Observable<BaseModel<RefundModel>> RefundApply(@Body Map<String, Object> params);

    /**
     * 获取各舱铺的价格
     */
    @POST("tripapi/flight/checkcabinprice")
    Observable<BaseModel<CheckCabModle>> checkCabinPrice(@Body Map<String, Object> params);

    /**
     * 申请改签
     */
    @POST("tripapi/flight/changeapply")
    Observable<BaseModel<ChangeApplyModel>> ChangeApply(@Body Map<String, Object> params);

    /**
     * 取消改签
     */
    @POST("tripapi/flight/cancelchange")
    Observable<BaseModel<CancelModel>> cancelChange(@Body Map<String, Object> params);

    /**
     * 确认改签
     */
    @POST("tripapi/flight/confirmchange")
    Observable<BaseModel<ChangeConfirmModel>> confirmChange(@Body Map<String, Object> params);

    /**
     * 获取机票改签订单列表
     */
    @POST("tripapi/flight/getchangeorderlist")
    Observable<BaseModel<ChangeOrderListModel>> getChangeList(@Body Map<String, Object> params);

    /**
     * 获取机票改签订单详情
     */
    @POST("tripapi/flight/getchangeorderdetails")
    Observable<BaseModel<ChangeOrderDetailModel>> getChangeDetails(@Body Map<String, Object> params);

    /**
     * 获取退票订单列表
     */
    @POST("tripapi/flight/getrefundorderlist")
    Observable<BaseModel<RefundOrderListModel>> getRefundList(@Body Map<String, Object> params);

    /**
     * 获取退票订单详情
     */
    @POST("tripapi/flight/getrefundorderdetails")
    Observable<BaseModel<RefundOrderDetailModel>> getRefundDetail(@Body Map<String, Object> params);

    /**
     * 查询退改签规则
     */
    @POST("tripapi/flight/getrefundrule")
    Observable<BaseModel<RulesMode>> getRefundrule(@Body Map<String, Object> params);

    /**
     * 低价日历
     */
    @POST("tripapi/flight/getlowpricecalendar")
    Observable<BaseModel<LowPriceCalendar>> getLowPriceCalendar(@Body Map<String, Object> params);

    /**
     * 查询低价机票
     */
    @POST("tripapi/flight/cheapflights")
    Observable<BaseModel<FlightCityModel>> getCheapFlights(@Body Map<String, Object> params);

    /**
     * From here on, the train endpoints carry no urlname header. They go to the default server
     * host, or to the test host in test mode.
     */
    @POST("tripapi/train/gettrainlist")
    Observable<BaseModel<TrainListModel>> getTrainList(@Body Map<String, Object> params);

    /**
     * The map body is the only input, so the request depends entirely on the keys the caller puts
     * in it.
     */
    @POST("tripapi/train/getinsuranceproducts")
    Observable<BaseModel<TrainSafeModel>> getTrainInsuranceList(@Body Map<String, Object> params);

    /**
     * Unlike the flight createOrder above, booking declares no Content-Type header and relies on
     * the one the converter sets.
     */
    @POST("tripapi/train/booking")
    Observable<BaseModel<TrainOrderModel>> createTrainOrder(@Body Map<String, Object> params);

    /**
     * Only a path and the body map tell these calls apart from their flight counterparts; the
     * response is parsed into the train-specific list model.
     */
    @POST("tripapi/train/getorderlist")
    Observable<BaseModel<TrainOrderListModel>> TrainOrderList(@Body Map<String, Object> params);

    /**
     * Details use a separate payload class from the list, so changes to one model do not affect
     * parsing of the other.
     */
    @POST("tripapi/train/getorderdetails")
    Observable<BaseModel<TrainOrderDetailsModel>> TrainOrderDetail(@Body Map<String, Object> params);

    /*改签*/
    @POST("tripapi/train/changeticket")
    Observable<BaseModel<TrainChangeModel>> TrainChangeApply(@Body Map<String, Object> params);

    /*取消改签*/
    @POST("tripapi/train/cancelchange")
    Observable<BaseModel<TrainCancelModel>> TrainChangeCancel(@Body Map<String, Object> params);

    /*确认改签*/
    @POST("tripapi/train/confirmchange")
    Observable<BaseModel<TrainConfirmModel>> TrainChangeConfirm(@Body Map<String, Object> params);

    /**
     * Shares TrainCancelModel with the change-cancel call above, so one payload class parses both
     * responses, and changing its fields affects both.
     */
    @POST("tripapi/train/cancelorder")
    Observable<BaseModel<TrainCancelModel>> TraincancleOrder(@Body Map<String, Object> params);

    /**
     * Like every train call, this posts a map and wraps the reply in BaseModel, so callers unwrap
     * the payload the same way.
     */
    @POST("tripapi/train/refundticket")
    Observable<BaseModel<TrainRefundModel>> TrainRefundApply(@Body Map<String, Object> params);

    /*国际机票获取航班列表 */
    @POST("tripapi/interflight/getflightlist")
    Observable<BaseModel<InteFlightList>> getInteFlightList(@Body Map<String, Object> params);

    /*国际机票刷新价格*/
    @POST("tripapi/interflight/checkprice")
    Observable<BaseModel<CheckPriceModel>> checkPrice(@Body Map<String, Object> params);

    /*国际机票创建订单*/
    @POST("tripapi/interflight/createorder")
    Observable<BaseModel<FlightInterOrderModel>> createInterOrder(@Body Map<String, Object> params);

    /*查询国际机票改退规则*/
    @POST("tripapi/interflight/getrefundrule")
    Observable<BaseModel<InterRulesMode>> getInterRefundrule(@Body Map<String, Object> params);
    
    /**
     * The only GET and the only method without parameters, so no body is sent. The vip header
     * routes it to the host of BASE_SERVER_VIP_URL, except in test mode, where the test host is
     * used. Either way the header is removed before sending.
     */
    @Headers({"urlname: vip"})
    @GET("v2/quma-catering/v2/app/trade/blackgold/verify")
    Observable<BaseModel<UserTrianIdentityBean>> getIsVipStatus();


}
