/*
 * Callbacks a presenter uses to fill a type screen with two whole lists: all food categories and
 * the nearby entries.
 */
package com.brivitia.catering.view;

import com.brivitia.catering.base.BaseView;
import com.brivitia.catering.model.CategoryParamVosModel;
import com.brivitia.catering.model.NearbyParamVosModel;

import java.util.List;

public interface TypeView extends BaseView {

    /**
     * 初始化所有美食分类列表
     *
     * @param categoryList
     */
    void onAllTypeData(List<CategoryParamVosModel> categoryList);

    /**
     * 初始化附近列表
     *
     * @param nearbyList
     */
    void onNearbyData(List<NearbyParamVosModel> nearbyList);
}
