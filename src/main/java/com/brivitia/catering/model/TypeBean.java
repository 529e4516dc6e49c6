/*
 * Holds two option lists, one of CategoryParamVosModel and one of NearbyParamVosModel, and each is
 * null until set. It has plain getters and setters only, and nothing here checks or orders the
 * entries.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class TypeBean implements Serializable {
    //分类
    private List<CategoryParamVosModel> categoryParamVos;
    //排序
    private List<NearbyParamVosModel> nearbyParamVos;

    public List<CategoryParamVosModel> getCategoryParamVos() {
        return categoryParamVos;
    }

    public void setCategoryParamVos(List<CategoryParamVosModel> categoryParamVos) {
        this.categoryParamVos = categoryParamVos;
    }

    public List<NearbyParamVosModel> getNearbyParamVos() {
        return nearbyParamVos;
    }

    public void setNearbyParamVos(List<NearbyParamVosModel> nearbyParamVos) {
        this.nearbyParamVos = nearbyParamVos;
    }
}
