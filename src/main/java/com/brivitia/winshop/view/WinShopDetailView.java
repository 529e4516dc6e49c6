/*
 * Callbacks that deliver detail data: a WinShopDetail, a nearby HotelModel, the shop detail, the
 * room list, a single room detail and a QualificationModel. None of them has a failure counterpart
 * here.
 */
package com.brivitia.winshop.view;

import com.model.QualificationModel;
import com.model.RoomDetail;
import com.brivitia.winshop.base.BaseView;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.ShopDetail;
import com.brivitia.winshop.model.WinShopDetail;
import com.brivitia.winshop.model.WinShopModel;

import java.util.List;

public interface WinShopDetailView extends BaseView {

    void loadWinDetailOk(WinShopDetail winShopDetail);

    void loadNearByListOk(HotelModel hotelModel);

    void loadShopDetailOk(ShopDetail shopDetail);

    void loadRoomList(List<WinShopModel> winShopModelList);

    void loadRoomDetail(RoomDetail roomDetailInfo);

    void getQualificationModel(QualificationModel qualificationModel);

}
