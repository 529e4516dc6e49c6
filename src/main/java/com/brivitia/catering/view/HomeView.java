/*
 * Callbacks through which a presenter fills the home screen, one per section: banner adverts,
 * discounts, labels, topics, shops, food adverts and notices. Each callback passes a whole list
 * for its section, and the interface fixes no order among them.
 */
package com.brivitia.catering.view;

import com.brivitia.catering.base.BaseView;
import com.brivitia.catering.model.FoodAdvertModel;
import com.brivitia.catering.model.LabelModel;
import com.brivitia.catering.model.NoticeModel;
import com.brivitia.catering.model.PlatAdvertModel;
import com.brivitia.catering.model.RecordModel;
import com.brivitia.catering.model.ShopRecordsModel;
import com.brivitia.catering.model.TopicModel;

import java.util.List;

/**
 * The two banner callbacks take different model types: onBannerData gets PlatAdvertModel items and
 * onAdBannerData gets FoodAdvertModel items.
 */
public interface HomeView extends BaseView {

    /**
     * 填充首页广告轮播
     *
     * @param bannerList
     */
    void onBannerData(List<PlatAdvertModel> bannerList);

    /**
     * 填充优惠列表
     *
     * @param discountList
     */
    void onDiscountData(List<RecordModel> discountList);

    /**
     * 填充三种分类
     *
     * @param list
     */
    void onTypeData(List<LabelModel> list);

    /**
     * 填充专题列表
     *
     * @param list
     */
    void onAddTopicData(List<TopicModel> list);

    /**
     * 填充商家列表
     *
     * @param list
     */
    void onShopListData(List<ShopRecordsModel> list);

    /**
     * 填充banner广告
     *
     * @param adBannerList
     */
    void onAdBannerData(List<FoodAdvertModel> adBannerList);

    /**
     * 公告
     *
     * @param noticeList
     */
    void onNoticeData(List<NoticeModel> noticeList);
}
