/*
 * Gathers endpoint paths as string constants, all relative except one absolute URL. Several values
 * appear under two names: SHOP_TAG/LABEL_NAME, VIP_VERIFY/SAVE, VIP_VERIFY_INFO/MEMBERSHIP_CHECK,
 * COLLECT_SHOP/COLLECT, RECOMMEND/RECOMMEND_SHOP and SHOP_DETAIL/FDETAIL. Changing one name's path
 * leaves its twin unchanged.
 */
package com.brivitia.catering.net;

public class NetConfig {
    /**
     * Paths have no leading slash, so Retrofit joins them under the base URL's path rather than
     * the host root.
     */
    public static final String SHARE_INFO_LOAD = "store/share";
    public static final String HOME = "store/home";
    public static final String RECOMMEND = "store/recommend";
    public static final String DISCOUNT = "store/discount";
    public static final String NEARBY = "store/nearby";
    public static final String NEAR_STORES = "store/nearstores";
    public static final String SHOP_TAG = "store/labelname";
    public static final String QCODE_VERIFY = "trade/qcode/verify";
    public static final String CATEGORY = "store/category";
    public static final String SPECIALITY = "store/speciality";
    public static final String LIKE = "store/like";
    public static final String LABELS = "store/labels";
    public static final String LABEL_NAME = "store/labelname";

    public static final String STORE_QUALIFICATION = "store/business_license_water";
    // 收藏门店
    public static final String COLLECT_SHOP = "store/collect";
    // 查看收藏夹门店
    public static final String LOOK_COLLECT = "store/lookcollect";
    // 清除收藏门店
    public static final String CLEAN_STORE = "store/cleanstore";
    // 删除失效门店
    public static final String INVALID_STORE = "store/invalidstore";
    // 查看list广告
    public static final String AD_LIST = "api/advert/list";
    // 收藏list广告
    public static final String AD_COLLECT = "api/advert/keep_advert";
    // 会员验证
    public static final String VIP_VERIFY = "trade/save";
    //查看会员折扣
    public static final String VIP_VERIFY_INFO = "trade/membership/check";
    /**
     * Same path as VIP_VERIFY_INFO; the constants are separate, so editing one does not reach the
     * other.
     */
    public static final String MEMBERSHIP_CHECK = "trade/membership/check";

    //黑金权益查询
    public static final String USER_IS_VIP = "trade/blackgold/verify";

    /**
     * Unlike the rest, this is a full URL, so when used as a Retrofit path it replaces the base
     * URL instead of joining it.
     */
    public static final String STORE_RECOMMEND = "http://api.catering.example/Otherinfo/creators.html";
    public static final String RECOMMEND_SHOP = "store/recommend";
    public static final String COLLECT = "store/collect";
    public static final String SAVE = "trade/save";
    public static final String SHOP_DETAIL = "store/fdetail";
    public static final String FDETAIL = "store/fdetail";

    public static final String SHOP_RECEIVE = "card/receive";
    public static final String SHOP_VERIFY_COUNT = "card/verifycount";
    public static final String SHOP_RECOMMEND = "store/dishes";
}
