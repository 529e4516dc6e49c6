/*
 * Carries the ad-list response that HomePresenter.ad reads, split into two lists whose snake_case
 * field names are the keys Gson matches.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class HuiMengAdBean implements Serializable {
    //banner
    private List<PlatAdvertModel> plat_advert;
    /**
     * food_advert goes to the view's onAdBannerData, while plat_advert goes to onBannerData.
     */
    private List<FoodAdvertModel> food_advert;

    public List<PlatAdvertModel> getPlat_advert() {
        return plat_advert;
    }

    public void setPlat_advert(List<PlatAdvertModel> plat_advert) {
        this.plat_advert = plat_advert;
    }

    public List<FoodAdvertModel> getFood_advert() {
        return food_advert;
    }

    public void setFood_advert(List<FoodAdvertModel> food_advert) {
        this.food_advert = food_advert;
    }
}
