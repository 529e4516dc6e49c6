/*
 * Loads the data for a WinShopDetailView: the hotel detail, its facade information, its room list,
 * one room's detail, its qualification data and nearby hotels. Every method follows one pattern:
 * it starts the api call through addDisposable, logs success and, if the reply object is non-null,
 * passes its data straight to the matching view callback. None of them checks the reply code, so a
 * non-200 reply still delivers its data. A transport error is only logged, which leaves the view
 * without any callback. The presenter holds no fields of its own, and the six loads are
 * independent.
 */
package com.brivitia.winshop.presenter;

import android.util.Log;

import com.model.QualificationModel;
import com.model.RoomDetail;
import com.brivitia.winshop.base.BaseModel;
import com.brivitia.winshop.base.BaseObserver;
import com.brivitia.winshop.base.BasePresenter;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.ShopDetail;
import com.brivitia.winshop.model.WinShopData;
import com.brivitia.winshop.model.WinShopDetail;
import com.brivitia.winshop.view.WinShopDetailView;

import java.util.List;
import java.util.Map;

public class WinShopPrensent extends BasePresenter<WinShopDetailView> {

    public WinShopPrensent(WinShopDetailView baseView) {
        super(baseView);
    }

    //加载酒店详情
    public void loadHotelDetail(Map<String,String> params){
        // This params map is String to String, while loadHotelFaceDetail, loadRomms and
        // hotelNearByList take String to Object, so callers must build values of the matching
        // type.
        addDisposable(apiServer.getHotelDetail(params), new BaseObserver<BaseModel<WinShopDetail>>(baseView) {
            @Override
            public void onSuccess(BaseModel<WinShopDetail> detailBaseModel) {
                Log.e("------------请求成功","请求成功");
                if (null!=detailBaseModel){
                    baseView.loadWinDetailOk(detailBaseModel.getData());
                }
            }
            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }

    //加载酒店信息
     public void loadHotelFaceDetail(Map<String,Object> params){
         addDisposable(apiServer.getHotelFaceDetail(params), new BaseObserver<BaseModel<ShopDetail>>(baseView) {
             @Override
             public void onSuccess(BaseModel<ShopDetail> detailBaseModel) {
                 Log.e("------------请求成功","请求成功");
                 if (null!=detailBaseModel){
                     baseView.loadShopDetailOk(detailBaseModel.getData());
                 }
             }
             @Override
             public void onError(String msg) {
                 Log.e("------------请求失败",msg);
             }
         });
     }

     //加载房间列表
    public void loadRomms(Map<String,Object> params){
        addDisposable(apiServer.getRooms(params), new BaseObserver<BaseModel<WinShopData>>(baseView) {
            @Override
            public void onSuccess(BaseModel<WinShopData> winShopDataBaseModel) {
                Log.e("------------请求成功","请求成功");
                if(null!=winShopDataBaseModel){
                   // The WinShopData payload is cast to a raw List, so loadRoomList gets an
                   // unchecked list. The cast succeeds only if the deserialized data object is
                   // itself a List.
                   List list= (List)winShopDataBaseModel.getData();
                   baseView.loadRoomList(list);
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }



    //房间详情
    public void loadRoomDetail(Map<String,String> params){
        // This method shares the name loadRoomDetail with the view callback it calls, but the two
        // are distinct methods on different objects.
        addDisposable(apiServer.getRoomDetail(params), new BaseObserver<BaseModel<RoomDetail>>(baseView) {
            @Override
            public void onSuccess(BaseModel<RoomDetail> object) {
                Log.e("------------请求成功","请求成功");
                if (null!=object){
                    baseView.loadRoomDetail(object.getData());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }

    //获取酒店资质
    public void getQualification(Map<String,String> params){
        addDisposable(apiServer.getHotelQualification(params), new BaseObserver<BaseModel<QualificationModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<QualificationModel> object) {
                Log.e("------------请求成功","请求成功");
                // Qualification data is forwarded as received, because neither the code nor the
                // data is inspected.
                if (null!=object){
                    baseView.getQualificationModel(object.getData());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }


    //附近酒店
    public void hotelNearByList(Map<String,Object> params){
        // The reply is typed HotelModel, the same type WinShopSearchPrensent uses for search
        // result pages.
        addDisposable(apiServer.hotelNearByList(params), new BaseObserver<BaseModel<HotelModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<HotelModel> object) {
                Log.e("------------请求成功","请求成功");
                if (null!=object){
                    baseView.loadNearByListOk(object.getData());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }


}
