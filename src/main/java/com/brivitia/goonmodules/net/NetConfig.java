/*
 * Holds the request paths for the travel module's server calls as string constants, one per
 * operation, with a short description above each. Every value is a relative path with no scheme,
 * host or leading slash, so it becomes a full address only when the code that issues the request
 * joins it to a base. All paths except ALIPAY and ISVIP sit under tripapi/, grouped by flight,
 * interflight, member and train. Those two sit under v2/ prefixes instead. Several operations
 * share a final path segment across groups, such as getorderlist, cancelorder, confirmchange and
 * getrefundrule, so the group segment is what tells them apart.
 */
package com.brivitia.goonmodules.net;

/**
 * Every field is a public static final String with a constant initialiser, so Java inlines each
 * value into the classes that read it, and after a path is edited every user must be recompiled or
 * it keeps the old text. No instance is needed to read them. Watch the near-identical names
 * GET_FLIGHTLIST (tripapi/flight/getflightlist) and GET_FLIGHT_LIST
 * (tripapi/interflight/getflightlist), and likewise CONFIRMCHANGE versus TRAINCONFIRMCHANGE, where
 * one underscore or prefix selects a different group. Names do not follow one pattern, so search
 * by the path value rather than guessing a name.
 */
public class NetConfig {
    /**
     * @url:获取机场列表
     */
    public static final String GET_AIRPORTSLIST = "tripapi/flight/getairportslist";

    /**
     * @url:获取城市列表
     */
    public static final String GET_FLIGHTCITYLIST = "tripapi/flight/flightcitylist";

    /**
     * @url:获取特价机票
     */
    public static final String GET_CHEAPFLIGHTS = "tripapi/flight/cheapflights";

    /**
     * @url:航班列表
     */
    public static final String GET_FLIGHTLIST = "tripapi/flight/getflightlist";

    /**
     * @url:航班详情
     */
    public static final String GET_FLIGHTDETAILS = "tripapi/flight/getflightdetails";

    /**
     * @url:低价日历最低价
     */
    public static final String GET_LOW_PRICE_CALENDAR = "tripapi/flight/getlowpricecalendar";

    /**
     * @url:国际航班
     */
    public static final String GET_FLIGHT_LIST = "tripapi/interflight/getflightlist";

    /**
     * @url:获取退改签规则
     */
    public static final String GET_GETREFUNDRULE = "tripapi/flight/getrefundrule";

    /**
     * @url:获取国际退改签规则
     */
    public static final String GETINTERREFUNDRULE = "tripapi/interflight/getrefundrule";

    /**
     * @url:获取常用旅客列表
     */
    public static final String GET_PERSONLIST = "tripapi/member/getpersonlist";

    /**
     * @url:添加常用旅客
     */
    public static final String ADD_PERSON = "tripapi/member/addperson";

    /**
     * @url:修改常用旅客
     */
    public static final String MODIFY_PERSON = "tripapi/member/modifyperson";

    /**
     * @url:移除常用旅客
     */
    public static final String REMOVE_PERSON = "tripapi/member/removeperson";

    /**
     * @url:获取保险列表
     */
    public static final String GET_INSURANCELIST = "tripapi/flight/getInsuranceList";

    /**
     * @url:生成机票订单
     */
    public static final String CREATEORDER = "tripapi/flight/createorder";

    /**
     * @url:国际生成机票订单
     */
    public static final String INTERCREATEORDER = "tripapi/interflight/createorder";

    /**
     * @url:获取订单列表
     */
    public static final String ORDERLIST = "tripapi/flight/getorderlist";

    /**
     * @url:获取订单详情
     */
    public static final String GETORDERDETAILS = "tripapi/flight/getorderdetails";

    /**
     * @url:机票电子支付
     */
    public static final String ALIPAY = "v2/quma-order/v2/app/ticket/pay";

    /**
     * @url:检测舱位
     */
    public static final String CHECK_CABINPRICE = "tripapi/flight/checkcabinprice";

    /**
     * @url:检测价格
     */
    public static final String CHECKPRICE = "tripapi/interflight/checkprice";

    /**
     * @url:是否是VIP
     */
    public static final String ISVIP = "v2/quma-catering/v2/app/trade/blackgold/verify";

    /**
     * @url:机票退票申请
     */
    public static final String REFUNDAPPLY = "tripapi/flight/refundapply";

    /**
     * @url:机票退票订单列表
     */
    public static final String GETREFUNDORDERLIST = "tripapi/flight/getrefundorderlist";

    /**
     * @url:机票退票订单详情
     */
    public static final String REFUNDORDERDETAILS = "tripapi/flight/getrefundorderdetails";

    /**
     * @url:获取车站列表
     */
    public static final String GET_TRAINSTATIONS = "tripapi/train/gettrainstations";

    /**
     * @url:获取车次列表
     */
    public static final String GET_TRAINLIST = "tripapi/train/gettrainlist";

    /**
     * @url:预定车票
     */
    public static final String CREATETRAINORDER = "tripapi/train/booking";

    /**
     * @url:订单是否支付成功
     */
    public static final String CHECKORDERPAY = "tripapi/member/checkorderpay";

    /**
     * @url:车票订单列表
     */
    public static final String TRAINORDERLIST = "tripapi/train/getorderlist";

    /**
     * @url:车票订单详情
     */
    public static final String TRAINORDERDETAILS = "tripapi/train/getorderdetails";

    /**
     * @url:获取车票保险列表
     */
    public static final String GET_TRAIN_INSURANCELIST = "tripapi/train/getinsuranceproducts";

    /**
     * @url:车票改签
     */
    public static final String TRAINCHANGETICKET="tripapi/train/changeticket";
    /**
     * @url:车票确认改签
     */
    public static final String TRAINCONFIRMCHANGE="tripapi/train/confirmchange";

    /**
     * @url:车票退票
     */
    public static final String REFUNDTICKET="tripapi/train/refundticket";

    /**
     * @url:车票取消
     */
    public static final String TRAINCANCELORDER="tripapi/train/cancelorder";

    /**
     * @url:车票取消改签
     */
    public static final String TRAINCANCELCHANGE="tripapi/train/cancelchange";

    /**
     * @url:上传改签信息
     */
    public static final String CHANGEAPPLY = "tripapi/flight/changeapply";

    /**
     * @url:改签单列表
     */
    public static final String CHANGEORDERLIST = "tripapi/flight/getchangeorderlist";

    /**
     * @url:改签单详情
     */
    public static final String CHANGEORDERDETAILS = "tripapi/flight/getchangeorderdetails";

    /**
     * @url:确认改签
     */
    public static final String CONFIRMCHANGE = "tripapi/flight/confirmchange";
    /**
     * @url:取消改签
     */
    public static final String CANCELCHANGE = "tripapi/flight/cancelchange";
    /**
     * @url:取消订单
     */
    public static final String CANCELORDER = "tripapi/flight/cancelorder";

}
