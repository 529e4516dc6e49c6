/*
 * Holds the request addresses that the presenters use, as string constants with one per server
 * operation. They cover hotel search and listing, favourites, room and hotel details, and order
 * pricing, saving, payment, listing and refund, plus a membership-card check. All but one are
 * relative paths, and their first segment splits them among hotel, order and catering services.
 * The advertisement entry alone is a complete address, and WinShopSearchPrensent.getAdvertisement
 * passes it to the api call itself. The class has no state beyond these constants.
 */
package com.brivitia.winshop.net;

/**
 * The fields are static final Strings initialised with literals, so they are compile-time
 * constants that other classes inline. A changed path takes effect in a reading class only after
 * that class is recompiled.
 */
public class NetConfig {

    //获取广告
    public static final String WIN_ADVERTISEMENT = "http://ads.example/api/external/advert/hotel_advert";

    //搜索筛选条件
    public static final String FILTER_PARAM = "quma-hotel/v2/app/hotel/filter/param/list";

    //酒店首页列表
    public static final String HOTEL_HOME_LIST = "quma-hotel/v2/app/hotel/recommend/list";

    //热搜品牌
    public static final String HOTEL_BRAND_LIST = "quma-hotel/v2/app/hotel/hotSearch/brand";

    //搜索分页
    public static final String HOTEL_FILTER_LIST = "quma-hotel/v2/app/hotel/filter/list";

    //收藏列表
    public static final String LIST_COLLECT = "quma-hotel/v2/app/hotel/collect/page";

    //收藏清空
    public static final String COLLECT_CLEAR = "quma-hotel/v2/app/hotel/collect/clear";

    //收藏删除
    public static final String COLLECT_REMOVE = "quma-hotel/v2/app/hotel/collect/remove";

    //添加收藏
    public static final String COLLECT_SAVE = "quma-hotel/v2/app/hotel/collect/save";

    //附近的酒店
    public static final String HOTEL_NEARBY_LIST = "quma-hotel/v2/app/hotel/nearby/recommend/list";

    //房间列表
    public static final String WIN_ROOMS = "quma-hotel/v2/app/hotel/rooms";

    //房间详情
    public static final String ROOM_DETAIL = "quma-hotel/v2/app/hotel/room/detail";

    //酒店详情
    public static final String WIN_SHOP_DETAIL = "quma-hotel/v2/app/hotel/detail";

    //酒店资质
    public static final String HOTEL_QUALIFICATION = "quma-hotel/v2/app/hotel/qualification";


    //酒店信息
    public static final String WIN_FACADE_DETAIL = "quma-hotel/v2/app/hotel/facade/detail";

    //酒店图片
    public static final String WIN_SHOP_IMG = "quma-hotel/v2/app/hotel/publicityImg";

    //保存订单（获得支付订单号）
    public static final String HOTEL_ORDER_SAVE = "quma-hotel/v2/app/hotel/order/save";

    //酒店订单信息
    public static final String WIN_ORDER_DETAIL = "quma-hotel/v2/app/hotel/order/product/detail";

    //获取支付类型
    public static final String PAY_TYPE_LIST = "quma-hotel/v2/app/hotel/order/pay/type";

    //支付订单
    public static final String PAY_ORDER = "quma-order/v2/app/order/pay";

    //订单列表
    public static final String HOTEL_ORDERS = "quma-order/v2/app/order/hotel/page";

    //退款
    public static final String ORDER_REFUND = "quma-order/v2/app/order/refund";


    //酒店订单金额计算
    public static final String HOTEL_ORDER_MONEY = "quma-hotel/v2/app/hotel/order/money";

    //用户是否有黑金卡条件
    public static final String USER_IS_VIP = "quma-catering/v2/app/trade/blackgold/verify";

}
