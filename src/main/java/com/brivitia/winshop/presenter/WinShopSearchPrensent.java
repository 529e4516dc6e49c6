/*
 * Feeds a WinShopSearchlView with filter options, two kinds of paged search, hot brands, a top
 * image and advertisements. Each method starts one api call through addDisposable and, when the
 * reply object is non-null, passes its data to the view without checking the reply code. Only
 * getIndexImg reports failures back to the view; the others just log them. Two methods URL-encode
 * their string argument as UTF-8 before it goes into the request. getAdvertisement supplies its
 * own full address from NetConfig.
 */
package com.brivitia.winshop.presenter;

import android.util.Log;

import com.model.WinShopSearchParams;
import com.brivitia.winshop.base.BaseModel;
import com.brivitia.winshop.base.BaseObserver;
import com.brivitia.winshop.base.BasePresenter;
import com.brivitia.winshop.model.AdvertisementModel;
import com.brivitia.winshop.model.FilterParamsModel;
import com.brivitia.winshop.model.HotSearchModel;
import com.brivitia.winshop.model.HotelModel;
import com.brivitia.winshop.model.SearchModel;
import com.brivitia.winshop.net.NetConfig;
import com.brivitia.winshop.view.WinShopSearchlView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class WinShopSearchPrensent extends BasePresenter<WinShopSearchlView> {

    public WinShopSearchPrensent(WinShopSearchlView baseView) {
        super(baseView);
    }

    //加载酒店搜索查询条件
    public void loadFilterParams(String type){
        try {
            // Encoding turns spaces into '+' and non-ASCII characters into percent-escaped UTF-8
            // bytes; for example "a b" is sent as "a+b". A null type throws NullPointerException
            // here, before any request is made.
            type = URLEncoder.encode(type, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addDisposable(apiServer.listFilterParam(type), new BaseObserver<BaseModel<FilterParamsModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<FilterParamsModel> filterParamsModelBaseModel) {
                Log.e("------------请求成功","请求成功");
                if (null!=filterParamsModelBaseModel){
                    baseView.loadParamsOk(filterParamsModelBaseModel.getData());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }

    //分页搜索
    public void filterList(SearchModel params){

        // filterList and searchFilterList differ only in the parameter object they send. Both
        // deliver through loadWinShopOk, so the view cannot tell which request a page came from.
        addDisposable(apiServer.filterList(params), new BaseObserver<BaseModel<HotelModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<HotelModel> hotelModelBaseModel) {
                Log.e("------------请求成功","请求成功");
                if (null!=hotelModelBaseModel){
                    baseView.loadWinShopOk(hotelModelBaseModel.getData());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }

    //分页搜索，新的
    public void searchFilterList(WinShopSearchParams params){

        addDisposable(apiServer.searchFilterList(params), new BaseObserver<BaseModel<HotelModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<HotelModel> hotelModelBaseModel) {
                Log.e("------------请求成功","请求成功");
                if (null!=hotelModelBaseModel){
                    baseView.loadWinShopOk(hotelModelBaseModel.getData());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }

    //加载酒店品牌
    public void loadBrandList(){

        addDisposable(apiServer.hotBrandList(), new BaseObserver<BaseModel<HotSearchModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<HotSearchModel> object) {
                Log.e("------------请求成功","请求成功");
                if (null!=object){
                    // The HotSearchModel payload is cast to a raw List before it reaches
                    // loadHotBrandOk, so the view gets an unchecked list.
                    List list=(List)object.getData();
                    baseView.loadHotBrandOk(list);
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }

    //加载首页图片
    public void getIndexImg(String code){
        try {
            // This uses the same UTF-8 encoding as loadFilterParams; for example '&' is sent as
            // %26.
            code = URLEncoder.encode(code, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addDisposable(apiServer.getIndexTopImg(code), new BaseObserver<BaseModel<String>>(baseView) {
            @Override
            public void onSuccess(BaseModel<String> object) {
                Log.e("------------请求成功","请求成功");
                if (null!=object){
                    baseView.loadIndexImgOk(object.getData());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
                // This is the only failure path in this class that reaches the view, so the view
                // is told when the top image request fails.
                baseView.loadIndexImgFail(msg);
            }
        });
    }

    //获取广告信息
   public void getAdvertisement(Map<String,Object> map){
       // The full advertisement address is passed in instead of a relative path. The data is typed
       // List<AdvertisementModel>, so unlike loadBrandList no cast is needed.
       addDisposable(apiServer.getAdvertisement(NetConfig.WIN_ADVERTISEMENT, map), new BaseObserver<BaseModel<List<AdvertisementModel>>>(baseView) {
           @Override
           public void onSuccess(BaseModel<List<AdvertisementModel>> object) {
               Log.e("------------请求成功","请求成功");
               if (null!=object){
                  List<AdvertisementModel> list= object.getData();
                  baseView.loadAdvertisementOk(list);
               }
           }

           @Override
           public void onError(String msg) {
               Log.e("------------请求失败",msg);
           }
       });
   }

}
