/*
 * Declares the catering HTTP calls for Retrofit, which turns each method into a request on a path
 * constant from NetConfig and returns an RxJava Observable. Each response body is parsed into
 * BaseModel with the payload type as its parameter, or a raw BaseModel where no payload type is
 * given. @QueryMap calls put each map entry into the query string, so callers build the maps;
 * @Query calls send one named value. With the RxJava call adapter a request goes out when its
 * Observable is subscribed.
 */
package com.brivitia.catering.api;

import com.brivitia.catering.base.BaseModel;
import com.brivitia.catering.model.CollectBean;
import com.brivitia.catering.model.DiscountBean;
import com.brivitia.catering.model.HomeBean;
import com.brivitia.catering.model.HuiMengAdBean;
import com.brivitia.catering.model.LabelModel;
import com.brivitia.catering.model.PlatAdvertModel;
import com.brivitia.catering.model.RecommendMode;
import com.brivitia.catering.model.RecommendShopBean;
import com.brivitia.catering.model.ShareInfoModel;
import com.brivitia.catering.model.ShopCardModel;
import com.brivitia.catering.model.ShopDetailBean;
import com.brivitia.catering.model.ShopListBean;
import com.brivitia.catering.model.ShopRecommendBean;
import com.brivitia.catering.model.TypeBean;
import com.brivitia.catering.model.UserIdentityBean;
import com.brivitia.catering.model.VerifyResultBean;
import com.brivitia.catering.model.VipVerifyInfoBean;
import com.brivitia.catering.net.NetConfig;
import com.brivitia.catering.params.VipVerifyParams;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Catering API, relative to the catering base (BasePresenter); the two advert calls go through
 * HomePresenter.getRetrofit() and storeRecommend takes a full URL.
 */
public interface ApiServer {

    @GET(NetConfig.AD_LIST)
    Observable<BaseModel<HuiMengAdBean>> getAdList(@QueryMap Map<String, String> params);

    @GET(NetConfig.AD_COLLECT)
    Observable<BaseModel<PlatAdvertModel>> getAdCollect(@QueryMap Map<String, String> params);

    @GET(NetConfig.HOME)
    Observable<BaseModel<HomeBean>> getHomeData();

    @GET(NetConfig.DISCOUNT)
    Observable<BaseModel<DiscountBean>> getDiscountData(@QueryMap Map<String, String> params);

    /**
     * The int is sent as the query parameter "id"; the payload is a list of labels.
     */
    @GET(NetConfig.LABELS)
    Observable<BaseModel<List<LabelModel>>> getLabelData(@Query("id") int id);

    @GET(NetConfig.NEAR_STORES)
    Observable<BaseModel<ShopListBean>> getShopListData(@QueryMap Map<String, String> params);

    /**
     * The city name is sent as the "cityName" query value.
     */
    @GET(NetConfig.CATEGORY)
    Observable<BaseModel<TypeBean>> getTypeData(@Query("cityName") String city);

    @GET(NetConfig.SHOP_DETAIL)
    Observable<BaseModel<ShopDetailBean>> getShopDetail(@QueryMap Map<String, String> params);

    @GET(NetConfig.SHOP_TAG)
    Observable<BaseModel<List<String>>> getShopTag(@QueryMap Map<String, String> params);

    @GET(NetConfig.RECOMMEND_SHOP)
    Observable<BaseModel<List<RecommendShopBean>>> getRecommendShop(@QueryMap Map<String, String> params);

    @GET(NetConfig.SHOP_RECOMMEND)
    Observable<BaseModel<ShopRecommendBean>> getShopRecommend(@QueryMap Map<String, String> params);

    @GET
    Observable<BaseModel<RecommendMode>> storeRecommend(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Takes no arguments; the request carries only the fixed path.
     */
    @GET(NetConfig.USER_IS_VIP)
    Observable<BaseModel<UserIdentityBean>> userIsVIP();

    @GET(NetConfig.SHARE_INFO_LOAD)
    Observable<BaseModel<ShareInfoModel>> loadShareInfo(@QueryMap Map<String, String> params);

    /**
     * flag "true" collects, "false" uncollects; the answer is the new state, 1 or 0
     */
    @GET(NetConfig.COLLECT_SHOP)
    Observable<BaseModel<Integer>> collectShop(@QueryMap Map<String, String> params);

    @GET(NetConfig.LOOK_COLLECT)
    Observable<BaseModel<CollectBean>> getCollectData(@QueryMap Map<String, String> params);

    /**
     * storeId: the ids, comma separated
     */
    @GET(NetConfig.CLEAN_STORE)
    Observable<BaseModel> cleanStore(@Query("storeId") String storeId);

    /**
     * Takes no arguments and leaves the payload type open, as cleanStore does.
     */
    @GET(NetConfig.INVALID_STORE)
    Observable<BaseModel> invalidStore();

    /**
     * The payload is a single integer count.
     */
    @GET(NetConfig.SHOP_VERIFY_COUNT)
    Observable<BaseModel<Integer>> loadShopVerifyCount(@QueryMap Map<String, String> params);

    @GET(NetConfig.SHOP_RECEIVE)
    Observable<BaseModel<ShopCardModel>> receiveCard(@QueryMap Map<String, String> params);

    /**
     * The payload is one plain string.
     */
    @GET(NetConfig.STORE_QUALIFICATION)
    Observable<BaseModel<String>> getStoreQualification(@Query("storeId") String storeId);

    @GET(NetConfig.VIP_VERIFY_INFO)
    Observable<BaseModel<VipVerifyInfoBean>> getVipVerifyInfo(@Query("storeId") String storeId);

    /**
     * The params object becomes the request body through the configured Retrofit converter; the
     * headers declare JSON for both the body sent and the answer accepted.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST(NetConfig.VIP_VERIFY)
    Observable<BaseModel<VerifyResultBean>> verifyVip(@Body VipVerifyParams params);
}
