/*
 * Callbacks for search-screen data: shop results as a HotelModel, filter parameters, hot brand
 * names, advertisements and an index image path. Only the index image reports failure.
 */
package com.brivitia.winshop.view;

import com.brivitia.winshop.base.BaseView;
import com.brivitia.winshop.model.AdvertisementModel;
import com.brivitia.winshop.model.FilterParamsModel;
import com.brivitia.winshop.model.HotelModel;

import java.util.List;

public interface WinShopSearchlView extends BaseView{


    void loadWinShopOk(HotelModel hotelModel);

    void loadParamsOk(FilterParamsModel filterParamsModel);

    void loadHotBrandOk(List<String> data);


    void loadAdvertisementOk(List<AdvertisementModel> data);

    void loadIndexImgOk(String imgPath);

    void loadIndexImgFail(String error);

}
