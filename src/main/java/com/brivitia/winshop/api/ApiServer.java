/*
 * Declares the backend endpoints as a Retrofit interface, which ApiRetrofit turns into a proxy.
 * Each method returns an RxJava Observable that, once subscribed, makes one HTTP call and emits
 * the reply parsed as a BaseModel around the payload type. The relative paths span the quma-hotel,
 * quma-order and quma-catering services under one base URL. POST bodies are written as JSON by the
 * Gson converter, and each query map becomes query parameters. The token, userid, os and mac
 * headers are not declared here because ApiRetrofit's header interceptor adds them to every call.
 */
package com.brivitia.winshop.api;

import com.model.OrderDetail;
import com.model.QualificationModel;
import com.model.RefubdOrderModel;
import com.model.RoomDetail;
import com.model.WinOrderModel;
import com.model.WinShopSearchParams;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.winshop.base.BaseModel;
import com.brivitia.winshop.model.AdvertisementModel;
import com.brivitia.winshop.model.AppPayOrderVO;
import com.brivitia.winshop.model.CollectModel;
import com.brivitia.winshop.model.FilterParamsModel;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.MyCollectModel;
import com.brivitia.winshop.model.OrderHotelDTO;
import com.brivitia.winshop.model.OrderPriceModel;
import com.brivitia.winshop.model.OrderResultModel;
import com.brivitia.winshop.model.PayItem;
import com.brivitia.winshop.model.SearchModel;
import com.brivitia.winshop.model.ShopDetail;
import com.brivitia.winshop.model.StatusModel;
import com.brivitia.winshop.model.UserIdentityBean;
import com.brivitia.winshop.model.WinShopDetail;
import com.brivitia.winshop.model.WinShopModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiServer {

    /**
     * @Description Function 获取广告
     */
    @GET
    Observable<BaseModel<List<AdvertisementModel>>> getAdvertisement(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Posts the search model as JSON to the recommend list. It returns the same HotelModel type as
     * searchFilterList and hotelNearByList, so results of all three share one shape.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("quma-hotel/v2/app/hotel/recommend/list")
    Observable<BaseModel<HotelModel>> filterList(@Body SearchModel searchModel);

    /**
     * @Description Function 获取带参数的筛选列表
     */

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("quma-hotel/v2/app/hotel/filter/list")
    Observable<BaseModel<HotelModel>> searchFilterList(@Body WinShopSearchParams model);


    /**
     * @Description Function 商铺详情
     */

    @GET("quma-hotel/v2/app/hotel/detail")
    Observable<BaseModel<WinShopDetail>> getHotelDetail(@QueryMap Map<String, String> params);

    /**
     * @Description Function 房间详情
     */

    @GET("quma-hotel/v2/app/hotel/room/detail")
    Observable<BaseModel<RoomDetail>> getRoomDetail(@QueryMap Map<String, String> params);


    /**
     * @Description Function 获取筛选参数
     */

    @GET("quma-hotel/v2/app/hotel/filter/param/list")
    Observable<BaseModel<FilterParamsModel>> listFilterParam(@Query(value = "cityName", encoded = true) String cityName);

    /**
     * @Description Function 获取酒店详情
     */
    @GET("quma-hotel/v2/app/hotel/facade/detail")
    Observable<BaseModel<ShopDetail>> getHotelFaceDetail(@QueryMap Map<String, Object> params);

    /**
     * @Description Function 房间列表
     */
    @GET("quma-hotel/v2/app/hotel/rooms")
    Observable<BaseModel<List<WinShopModel>>> getRooms(@QueryMap Map<String, Object> params);

    /**
     * @Description Function 附近列表
     */
    @GET("quma-hotel/v2/app/hotel/nearby/recommend/list")
    Observable<BaseModel<HotelModel>> hotelNearByList(@QueryMap Map<String, Object> params);


    /** @Description Function  获取酒店资质  */

    @GET("quma-hotel/v2/app/hotel/qualification")
    Observable<BaseModel<QualificationModel>> getHotelQualification(@QueryMap Map<String, String> params);

    /**
     * @Description Function 获取热门搜索品牌
     */
    @GET("quma-hotel/v2/app/hotel/hotSearch/brand")
    Observable<BaseModel<List<String>>> hotBrandList();

    /**
     * @Description Function 订单商品详情
     */
    @GET("quma-hotel/v2/app/hotel/order/product/detail")
    Observable<BaseModel<OrderDetail>> getOrderDetail(@QueryMap Map<String, Object> params);

    /**
     * @Description Function 提交订单
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("quma-hotel/v2/app/hotel/order/save")
    Observable<BaseModel<OrderResultModel>> saveHotelOrder(@Body OrderHotelDTO order);

    /**
     * Sends the pay request to the order service rather than the hotel service, and returns a
     * BaseAlipayBean, the type PayInter.payInfo takes. refundOrder, further down, posts a plain
     * map without declared JSON headers, so its Content-Type comes from the Gson converter.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("quma-order/v2/app/order/pay")
    Observable<BaseModel<BaseAlipayBean>> payOrder(@Body AppPayOrderVO appPayOrderVO);

    /**
     * @Description Function 获取支付方式列表
     */

    @GET("quma-hotel/v2/app/hotel/order/pay/type")
    Observable<BaseModel<List<PayItem>>> loadPayTypeList();


    /**
     * @Description Function 加载酒店订单列表
     */
    @GET("quma-order/v2/app/order/hotel/page")
    Observable<BaseModel<WinOrderModel>> loadHotelOrders(@QueryMap Map<String, Object> orderHotelDTO);


    /**
     * @Description Function 加载酒店订单价格
     */
    @GET("quma-hotel/v2/app/hotel/order/money")
    Observable<BaseModel<OrderPriceModel>> hotelOrderPrice(@QueryMap Map<String, Object> orderHotelDTO);

    /**
     * @Description Function 加载顶部宣传图
     */
    @GET("quma-hotel/v2/app/hotel/publicityImg")
    Observable<BaseModel<String>> getIndexTopImg(@Query(value = "cityName", encoded = true) String cityName);


    /**
     * @Description Function 退款接口
     */
    @POST("quma-order/v2/app/order/refund")
    Observable<BaseModel<RefubdOrderModel>> refundOrder(@Body Map<String, Object> rfMap);

    //***********************收藏接口*****************************//
    /**
     * @Description Function 收藏操作
     */
    @GET("quma-hotel/v2/app/hotel/collect/save")
    Observable<BaseModel<CollectModel>> collectOpration(@QueryMap Map<String, String> params);

    /**
     * @Description Function 取消收藏
     */
    @GET("quma-hotel/v2/app/hotel/collect/remove")
    Observable<BaseModel<StatusModel>> removeCollect(@QueryMap Map<String, Object> params);

    /**
     * @Description Function 收藏列表
     */
    @GET("quma-hotel/v2/app/hotel/collect/page")
    Observable<BaseModel<MyCollectModel>> listCollects(@QueryMap Map<String, Object> params);

    /**
     * @Description Function 清空收藏列表
     */
    @GET("quma-hotel/v2/app/hotel/collect/clear")
    Observable<BaseModel<StatusModel>> clearCollect();

    /**
     * 判定是否为vip用户
     */
    @GET("quma-catering/v2/app/trade/blackgold/verify")
    Observable<BaseModel<UserIdentityBean>> userIsVIP();
}
