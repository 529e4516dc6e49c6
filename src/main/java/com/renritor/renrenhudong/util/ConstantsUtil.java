/*
 * Holds the app's shared constants in one class. These are string codes, most shaped "LLS-XXX",
 * for modules and jump targets; int request, intent and notification codes; user-facing Chinese
 * messages; relative storage folders; cache keys; and time patterns. Nearly every member is static
 * final, but loginOrShare, orderWhere, orderFinish, whereWechatPay and isNeedColdLaunch are plain
 * static fields, mutable state shared by every caller in the process. USER_CROP_IMAGE is built
 * from System.currentTimeMillis() once, when the class initializes, so each read in one run gives
 * the same name, e.g. "1000.jpg" for a clock reading of 1000. TELECOM_REGULAR accepts exactly 11
 * digits, one of seven listed three-digit prefixes followed by eight digits, so "18012345678"
 * matches and "1801234567" does not.
 */
package com.renritor.renrenhudong.util;

/**
 * 常量的工具类
 */
public class ConstantsUtil {

    /* MOD模块相关标识 start */
    public static final String GR_WDQB = "GR_WDQB";
    /* MOD模块相关标识 end */
    public static final String fileName = "FUN_CODE";
    public static final int NOT_NULL = 888;
    public static final String APP_Constant_OK = "确定";
    public static final String APP_NETWORK_ERROR = "网络请求失败，请检查您的网路设置";
    public static final String LLS_AWARDS_ID = "23001";
    public static final String LLS_LUCKY_DAY = "70004";
    public static final String LLS_LLQB = "LLS-LLQB";//流量钱包
    public static final String LLS_LJB = "LLS-LJB";//乐启呗
    /* 融合业务 */
    public static final String LLS_ITV = "LLS-ITV";
    public static final String LLS_HFCZ = "LLS-HFCZ";
    /* 话费充值(WAP)*/
    public static final String LLS_HFCZ_WAP = "LLS-HFCZ-WAP";
    /* ECS大数据 */
    public static final String LLS_FXHY = "LLS-FXHY";//风险号预警
    public static final String LLS_JBHB = "LLS-JBHB";//节假红包
    public static final String LLS_JTCY = "LLS-JTCY";//集团成员
    /* 应用程序 */
    public static final String LLS_WDDG = "LLS-WDDG";//我的订购
    public static final String LLS_LLDH = "LLS-LLDH";//流量豆换购
    /**
     * Its value uses an underscore, "LLS_TJBL", unlike the hyphenated LLS- codes around it, so any
     * code matched against it must use that exact form.
     */
    public static final String LLS_TJBL = "LLS_TJBL";//推荐办理
    public static final String LLS_LLDG = "LLS-LLDG";//省内流量定向
    public static final String LLS_WJDC = "LLS-WJDC";//调查
    /* 应用程序-我的 */
    public static final String LLS_QD = "LLS-QD";//签到
    public static final String LLS_WDYH = "LLS-WDYH";//我的优惠
    public static final String LLS_JFDH = "LLS-JFDH";//积分兑换
    /* 消息 */
    public static final String LLS_JFDH_NEW = "LLS-JFDH-NEW";//消息跳转积分兑换
    public static final String LLS_WDXX = "LLS-WDXX";//我的消息
    /* 其他 */
    public static final String LLS_ZLL = "LLS-ZLL";//招流量
    public static final String LLS_XH = "LLS-XH";

    /* 首页 */
    public static final String LLS_JBXQ = "LLS-JBXQ";//详情
    /*其他*/
    public static final String LLS_TZ1 = "LLS-TZ1";//升级
    public static final String LLS_TZ2 = "LLS-TZ2";//未登录
    /**
     * LLS_TZ3 and LLS_JBXQ carry the same comment but different strings, as do LLS_TOKEN_ONE and
     * LLS_TOKEN_TWO below, so each needs its own match.
     */
    public static final String LLS_TZ3 = "LLS-TZ3";//详情
    public static final String LLS_GZSB = "LLS-GZSB";//故障申报
    public static final String LLS_TYSX = "LLS-TYSX";//统一刷新
    public static final String LLS_SHARE_JSON = "LLS-SHARE-JSON";//分享
    public static final String LLS_YJFK = "LLS-YJFK";//意见反馈
    public static final String LLS_SZ = "LLS-SZ";//设置
    public static final String LLS_XJSP = "LLS-XJSP";//小视频
    public static final String LLS_GRZL = "LLS-GRZL";//个人资料
    public static final String LLS_TOKEN_ONE = "LLS-TOKEN-ONE";//登录
    public static final String LLS_TOKEN_TWO = "LLS-TOKEN-TWO";//登录
    public static final String LLS_GOBACK = "LLS-GOBACK";//移动返回
    public static final String LLS_ZFB = "LLS-ZFB";//支付宝
    public static final String LLS_WDLL = "LLS-WDLL";//我的流量
    //int
    public static final int REQUEST_SUCCESS = 1;
    /**
     * 10001 is also NOTICE_WONDERFUL_CODE, so a handler that receives both kinds of code can only
     * tell them apart by context.
     */
    public static final int TOKEN_LOGIN_SUCCESS = 10001;
    public static final int TOKEN_OUT_TIME = 90000;
    //登录或分享
    public static int loginOrShare = 1;
    public static final String LLS_WIFI = "LLS-WIFI";//wifi切换
    public static final String LLS_YHLB = "LLS-YHLB";//优惠列表url
    public static final String LLS_YQHY = "LLS-YQHY";//邀请好友
    public static final String LLS_WDZD = "LLS-WDZD";//我的账单
    /**
     * The three page codes are 1001 to 1003, though declared out of order: HOMEMENU is 1001 and
     * EVENTLIST is 1002.
     */
    public static final int P_F_EVENTLIST = 1002;
    public static final int P_F_HOMEMENU = 1001;
    public static final int P_F_OTHERS = 1003;
    public static final String LLS_TCCX = "LLS-TCCX";//套餐查询
    public static final String LLS_RMYY = "LLS-RMYY";//热门应用
    /*图标跳转到第3方应用程序Pkn报名*/
    public static final String PN_TYSX = "com.telecom.video";
    public static final String OTHER_ERROR = "内网不通，外网通，其他异常情况";
    public static final String ERROR_NULLCITYCODE = "系统繁忙，请稍后再试";
    public static final String WIFI_WIFI_CON_OTHER = "当前连接错误wifi热点，请选择正确的wifi热点";
    public static final String WIFI_WIFI_DISCONNECTED = "请选择正确的wifi热点";
    public static final String WIFI_OTHER_ERROR = "其他的网络异常情况";

    /* 返回码     */
    //连接检测
    public static final String INIT_CONNECT_CHECK = "初始化检测状态";
    public static final String WIFI_INIT_CONNECT_CHECK = "初始化网络失败";
    //wifi未连接
    public static final String WIFI_DISCONNECTED = "wifi未连接状态";
    /**
     * Same text as LOGIN_FAIL, so comparing a shown message cannot tell the two apart.
     */
    public static final String WIFI_LOGIN_FAIL = "登录失败";
    public static final String ERROR_CALL_INIT = "初始化失败，请稍后再试";
    public static final String ERROR_ANALYSIS = "数据解析出错了";
    //已经通过其他wifi连接上互联网
    public static final String WIFI_CON_OTHER = "已经通过其他wifi连接上互联网";
    //已经拨号
    public static final String HAVE_DIAL = "已经拨号";
    public static final String WIFI_HAVE_DIAL = "已经登录，请不要重复登录";
    /**
     * Four consecutive codes, 101 to 104; TO_HP_QUERYHWUSER (201) and ANNOUNCE_READ_OK (202) sit
     * in their own range.
     */
    public static final int INTENT_MSGLIST_1 = 101;
    public static final int INTENT_MSGLIST_2 = 102;
    public static final int INTENT_MSGLIST_3 = 103;
    public static final int INTENT_MSGLIST_4 = 104;
    //两种情况都算正常
    public static final String NETSTAT_OK = "通过wifi连接网络，可以拨号";
    public static final String WIFI_NETSTAT_OK = "正常";
    public static final String NOSERVER = "不能获取服务器重定向地址, 网络连接不正常，无法获取服务器IP";
    public static final String WIFI_NOSERVER = "获取服务器地址失败";
    public static final String WIFI_LOGIN_FAIL_NET_ERROR = "网络异常、超时";
    public static final String LOGIN_SUC = "登录成功";
    public static final String LOGIN_FAIL = "登录失败";
    public static final String LOGIN_FAIL_NET_ERROR = "互联网异常，网络超时";
    //记录点击上网的方式
    public static int orderWhere = 0;
    //记录订单的状态
    public static int orderFinish = 0;
    /**
     * A plain static int like orderWhere and orderFinish above: any class can change it, and the
     * value is lost when the process ends.
     */
    public static int whereWechatPay = 0;
    public static final String APP_NAME = "quma";
    /**
     * Folder paths are relative, with no leading slash and a closing "/", so a file name is
     * appended directly: APP_IMG_FOLDER + "a.jpg" gives "quma/image/a.jpg".
     */
    public static final String APP_FOLDER = "quma/apk/";
    public static final String APP_IMG_FOLDER = "quma/image/";
    /*上传头像临时名称*/
    public static final String USER_CROP_IMAGE = System.currentTimeMillis() + ".jpg";
    //线程中方便操作变为全局变量
    public static boolean isNeedColdLaunch = false;
    /*电信正则表达式*/
    public static final String TELECOM_REGULAR = "^(189|180|181|153|133|177|173)[0-9]{8}$";
    //短信通知
    public static final int NOTICE_OTHER_CODE = 10000;
    public static final int NOTICE_WONDERFUL_CODE = 10001;
    public static final int NOTICE_PROFESSION_CODE = 10002;
    public static final int NOTICE_SYSTEM_CODE = 10003;
    /**
     * Notice codes run consecutively from 10000 to 10011, one per message kind.
     */
    public static final int NOTICE_GOLD_CODE = 10004;//金币
    public static final int NOTICE_CONSUME_CODE = 10005;//消息订单
    public static final int NOTICE_FEEDBACK_CODE = 10006;//消息反馈
    public static final int NOTICE_EVENT_WAP = 10007;//消息事件
    public static final int NOTICE_PERSON_PUSH = 10008;//每日推送
    public static final int NOTICE_REDBAG = 10009;//红包推荐
    public static final int NOTICE_CALLS = 10010;//流量通知
    public static final int NOTICE_BILL = 10011;//账单通知
    public static final int TO_HP_QUERYHWUSER = 201;
    //获取未读消息
    public static final int ANNOUNCE_READ_OK = 202;
    public static final String MSG_TRYING = "功能维护中，如需使用可到应用商店下载想家APP哦~";
    /**
     * These image folders nest one level under APP_IMG_FOLDER's value "quma/image/", e.g.
     * "quma/image/quan/".
     */
    public static final String QUAN_IMG_FOLDER = "quma/image/quan/";
    public static final String SHOP_IMG_FOLDER = "quma/image/shop/";
    public static final String COMMODITY_IMG_FOLDER = "quma/image/commodity/";
    public static final String PAY_IMG_FOLDER = "quma/image/pay/";
    public static final String AUTH_IMG_FOLDER = "quma/image/auth/";
    public static final String CACHE_ADD_QUAN = "ADD_QUAN_CACHE";
    public static final String CACHE_ADD_SHOP = "ADD_SHOP_CACHE";
    public static final String CACHE_AUTH_SHOP = "AUTH_SHOP_CACHE";
    public static final String CACHE_ADD_COMMODITY = "ADD_COMMODITY_CACHE";
    public static final String CACHE_ADD_SHOP_IMG = "ADD_SHOP_IMG_CACHE";
    public static final String CACHE_ADD_PAY = "ADD_PAY_CACHE";
    public static final String TRIBE_PILLAGE = "有个懒人遗忘了一袋金币!大家快来抢吧!";
    public static final String MSG_SELECTWIFI = "选择WIFI热点";
    public static final String MSG_FIRST_ACCESS_CALL = "如果您在其它平台也注册了'想家'，我们会将它重置为一个未知的随机密码，若再次到其它平台登录不上，需要修改密码哦~";
    public static final String ZDCX_PUSH_DESC = "消费心中有数，戳这里get账单明细~";
    /*套餐超页面*/
    public static final String TCCX_PUSH_DESC = "套餐超量价格高，查查余量才安心！";
    /*流量超页面*/
    public static final String LLCX_PUSH_DESC = "本月过半，流量是否还够用？快点我查询吧~";
    /*流量查*/
    public static final String LLCXTIME_1 = "yyyy-MM-15 12:00";
    /**
     * Read as SimpleDateFormat patterns, only yyyy and MM here are fields and "-15 12:00" is
     * literal, so any month gives the 15th at 12:00, 18:00 or 21:00.
     */
    public static final String LLCXTIME_2 = "yyyy-MM-15 18:00";
    public static final String LLCXTIME_3 = "yyyy-MM-15 21:00";
    /*话费查*/
    public static final String HFCZTIME_1 = "yyyy-MM-02 10:30";
    /**
     * Likewise only the year and month vary here, fixing the 2nd of the month at 10:30 or 12:00.
     */
    public static final String HFCZTIME_2 = "yyyy-MM-02 12:00";
    public static final String HFCZ_PUSH_DESC = "月初要扣套餐费，快给您的话费加点量~";
    /*积分部分解决问题时点*/
    public static final String JBQDTIME_1 = "yyyy-MM-dd 10:30";
    /**
     * These eight patterns keep dd as a field, so they name times on the formatted day. They run
     * from 10:30 to 12:30 in 15-minute steps, except the 30-minute gap from 10:45 to 11:15.
     */
    public static final String JBQDTIME_2 = "yyyy-MM-dd 10:45";
    public static final String JBQDTIME_3 = "yyyy-MM-dd 11:15";
    public static final String JBQDTIME_4 = "yyyy-MM-dd 11:30";
    public static final String JBQDTIME_5 = "yyyy-MM-dd 11:45";
    public static final String JBQDTIME_6 = "yyyy-MM-dd 12:00";
    public static final String JBQDTIME_7 = "yyyy-MM-dd 12:15";
    public static final String JBQDTIME_8 = "yyyy-MM-dd 12:30";
    /*4313的积分包*/
    public static final int ID_0_YUAN_YIBAI_M = 4313;
    /*4212 -- 0元包*/
    public static final int ID_0_YUAN_YIBAI_M_OCS = 4212;
    /*服务类型*/
    public static final int ORDER_GOODS_SHELF = 1;
    /**
     * Service-type values are 1, 2, 3 and 5; 4 is not used in this set.
     */
    public static final int ORDER_EVENT = 2;
    public static final int ORDER_UNSUBSCRIBE = 3;
    public static final int ORDER_INTRO = 5;
    /*其他标示*/
    public static final int RESULT_CODE_HOMEWIFI = 21;
    public static final int LOGIN_MODE_RANDOM = 4;

}
