/*
 * Callbacks a presenter uses to fill a shop detail screen: shop details, collection change, VIP
 * identity, tags, recommendations, share info, card claims, store recommendation and verify count.
 * Several of these requests come as a pair of a success callback with its model and a failure
 * callback with a message string.
 */
package com.brivitia.catering.view;

import com.brivitia.catering.base.BaseView;
import com.brivitia.catering.model.RecommendMode;
import com.brivitia.catering.model.RecommendShopBean;
import com.brivitia.catering.model.ShareInfoModel;
import com.brivitia.catering.model.ShopCardModel;
import com.brivitia.catering.model.ShopDetailBean;
import com.brivitia.catering.model.ShopRecommendBean;
import com.brivitia.catering.model.UserIdentityBean;

import java.util.List;

public interface ShopDetailView extends BaseView {

    /*填充详细信息*/
    void onGetShopDetail(ShopDetailBean shopDetailBean);

    /**
     * Only the detail load, share info, card claim, store recommendation and verify count have a
     * failure callback; the other requests report success only.
     */
    void onGetShopDetailFailed(String msg);

    /*收藏店铺*/
    void onChangeCollection(Integer id);

    /*获取用户VIP信息*/
    void onGetUserVIP(UserIdentityBean bean);

    /*获取店铺标签信息*/
    void onGetShopTag(List<String> list);

    /*获取店铺推荐信息*/
    void onGetShopRecommend(ShopRecommendBean shopRecommendBean);

    /*获取推荐给您的商铺信息*/
    void onGetRecommendShop(List<RecommendShopBean> list);

    /*获取分享信息成功*/
    void onShareInfoOk(ShareInfoModel shareInfo);

    /*获取分享信息失败*/
    void onLoadShareInfoFail(String msg);

    /*领取卡券成功*/
    void receiveVerifyCardOk(ShopCardModel shopCardModel);

    /*领取卡券失败*/
    void receiveVerifyCardFail(String msg);


    /**
     * 推荐门店成功
     * @param mode
     */
    void storeRecommentdOk(RecommendMode mode);

    /**
     * 推荐门店失败
     * @param error
     */
    void storeRecommentdFail(String error);

    /**获取验证次数成功
     * @param number
     */
    void loadVerifyCountOk(Integer number);

    /**
     * 获取验证次数失败
     */
    void loadVerifyCountFail(String msg);


}
