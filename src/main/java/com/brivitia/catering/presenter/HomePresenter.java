/*
 * Fetches home-screen data and forwards it to a HomeView. It owns a lazily built static Retrofit
 * client on a separate base URL, used by ad here and by CollectionPresenter.adUrl; home, discount,
 * labels and shopList use the inherited apiServer. Each method builds string parameters,
 * subscribes through addDisposable with a BaseObserver, stores the response lists in fields and
 * then passes them to the view. The requests are independent, so results can arrive in any order.
 */
package com.brivitia.catering.presenter;

import android.util.Log;

import com.brivitia.catering.api.ApiServer;
import com.brivitia.catering.base.BaseModel;
import com.brivitia.catering.base.BaseObserver;
import com.brivitia.catering.base.BasePresenter;
import com.brivitia.catering.model.AdBannerModel;
import com.brivitia.catering.model.BannerModel;
import com.brivitia.catering.model.DiscountBean;
import com.brivitia.catering.model.FoodAdvertModel;
import com.brivitia.catering.model.HomeBean;
import com.brivitia.catering.model.HuiMengAdBean;
import com.brivitia.catering.model.LabelModel;
import com.brivitia.catering.model.NoticeModel;
import com.brivitia.catering.model.PlatAdvertModel;
import com.brivitia.catering.model.RecordModel;
import com.brivitia.catering.model.ShopListBean;
import com.brivitia.catering.model.ShopRecordsModel;
import com.brivitia.catering.model.TopicModel;
import com.brivitia.catering.view.HomeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * Shared by every instance and by CollectionPresenter; it is created on the first getRetrofit
     * call and reused after that.
     */
    private static Retrofit retrofit;
    /**
     * These fields keep the latest lists from each call, and a later response replaces the earlier
     * one.
     */
    private List<TopicModel> topicModelList;
    private List<BannerModel> bannerModelList;
    private List<AdBannerModel> adBannerModelList;
    //惠盟广告
    private List<PlatAdvertModel> platAdvertModels;
    private List<FoodAdvertModel> foodAdvertModels;
    private List<NoticeModel> noticeModelList;
    private List<RecordModel> recordModelList;
    private List<LabelModel> labelModelList;
    private List<ShopRecordsModel> shopRecordsModelList;

    public HomePresenter(HomeView view) {
        super(view);

    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            // Retrofit tries converters in the order added, so Gson is asked first and the scalars
            // converter handles only types Gson declines. Every request through this client passes
            // testHostInterceptor.
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://hmapi.catering.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient.Builder().addInterceptor(testHostInterceptor).build())
                    .build();
        }

        return retrofit;
    }

    /**
     * Sends city, area and coordinates as strings. plat_advert goes to onBannerData and then
     * food_advert goes to onAdBannerData.
     */
    public void ad(String point_city, String point_area, double point_lng, double point_lat) {
        HashMap<String, String> params = new HashMap<>();
        params.put("point_city", point_city);
        params.put("point_area", point_area);
        params.put("point_lng", String.valueOf(point_lng));
        params.put("point_lat", String.valueOf(point_lat));

        addDisposable(getRetrofit().create(ApiServer.class).getAdList(params), new BaseObserver<BaseModel<HuiMengAdBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<HuiMengAdBean> model) {
                platAdvertModels = model.getData().getPlat_advert();
                foodAdvertModels = model.getData().getFood_advert();
                baseView.onBannerData(platAdvertModels);
                baseView.onAdBannerData(foodAdvertModels);
            }

            // Nothing is logged and the view is not told of the failure.
            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Stores topics, banners, adBanners and notices from one response, but only topics and then
     * notices are passed to the view.
     */
    public void home() {
        addDisposable(apiServer.getHomeData(), new BaseObserver<BaseModel<HomeBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<HomeBean> model) {
                Log.e("------------请求成功", "请求成功");
                topicModelList = model.getData().getTopics();
                bannerModelList = model.getData().getBanners();
                adBannerModelList = model.getData().getAdBanners();
                noticeModelList = model.getData().getNotices();

                baseView.onAddTopicData(topicModelList);
                //公告
                baseView.onNoticeData(noticeModelList);
            }

            @Override
            public void onError(String message) {
                Log.e("------------请求失败", message);
            }
        });
    }

    /**
     * These are boxed parameters, so a null lon, lat, current or size becomes the text "null"
     * through String.valueOf. A null cityName stays a null map value.
     */
    public void discount(Double lon, Double lat, Integer current, Integer size, String cityName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lon", String.valueOf(lon));
        params.put("lat", String.valueOf(lat));
        params.put("current", String.valueOf(current));
        params.put("size", String.valueOf(size));
        params.put("cityName", cityName);
        addDisposable(apiServer.getDiscountData(params), new BaseObserver<BaseModel<DiscountBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<DiscountBean> model) {
                Log.e("------------请求成功", "超值优惠请求成功");
                // The new ArrayList is replaced on the next line, so the view receives the
                // response's own records list.
                recordModelList = new ArrayList<>();
                recordModelList = model.getData().getRecords();
                baseView.onDiscountData(recordModelList);
            }

            @Override
            public void onError(String message) {
                Log.e("------------超值优惠请求失败", message);
            }
        });
    }

    /**
     * Passes the id straight to getLabelData. The response data is itself the label list and goes
     * to onTypeData.
     */
    public void labels(int id) {
        addDisposable(apiServer.getLabelData(id), new BaseObserver<BaseModel<List<LabelModel>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<List<LabelModel>> model) {
                Log.e("------------请求成功", "label请求成功");
                labelModelList = model.getData();
                baseView.onTypeData(labelModelList);
            }

            @Override
            public void onError(String message) {
                Log.e("------------label请求失败", message);
            }
        });
    }

    /**
     * For String arguments wrapped in String.valueOf (distance, categoryId, adCode, labelIds),
     * null turns into "null". cityName, streetName, descs, ascs and keywords go in unchanged, so a
     * null categoryId is sent as "null" while a null keywords stays null.
     */
    public void shopList(String cityName, String distance, double lat, double lon, String categoryId,
                         String streetName, String adCode, String labelIds, String descs, String ascs,
                         int ir, int current, int size, String keywords) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cityName", cityName);
        params.put("distance", String.valueOf(distance));
        params.put("lon", String.valueOf(lon));
        params.put("lat", String.valueOf(lat));
        params.put("categoryId", String.valueOf(categoryId));
        params.put("current", String.valueOf(current));
        params.put("size", String.valueOf(size));
        params.put("streetName", streetName);
        params.put("adCode", String.valueOf(adCode));
        params.put("labelIds", String.valueOf(labelIds));
        params.put("descs", descs);
        params.put("ascs", ascs);
        // ir, current and size are ints and become digits, so current 1 and size 10 send "1" and
        // "10".
        params.put("ir", String.valueOf(ir));
        params.put("keywords", keywords);
        addDisposable(apiServer.getShopListData(params), new BaseObserver<BaseModel<ShopListBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ShopListBean> model) {
                Log.e("------------请求成功", "shopList请求成功");
                // Only getRecords is read from the ShopListBean, and that list goes to
                // onShopListData.
                shopRecordsModelList = model.getData().getRecords();
                baseView.onShopListData(shopRecordsModelList);
            }

            @Override
            public void onError(String message) {
                Log.e("----------shopList请求失败", message);
            }
        });
    }
}
