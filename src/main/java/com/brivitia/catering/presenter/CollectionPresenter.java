/*
 * Loads and edits the saved-stores list for a CollectionView. Each method builds a request,
 * registers it through addDisposable with a BaseObserver, and on success calls back into baseView.
 * Failures are only logged or dropped, so the view then hears nothing. adUrl uses HomePresenter's
 * shared Retrofit client, and the other three use the inherited apiServer. removeInvalid and
 * delectStore only signal completion and do not reload the list themselves.
 */
package com.brivitia.catering.presenter;

import android.util.Log;

import com.brivitia.catering.api.ApiServer;
import com.brivitia.catering.base.BaseModel;
import com.brivitia.catering.base.BaseObserver;
import com.brivitia.catering.base.BasePresenter;
import com.brivitia.catering.model.CollectBean;
import com.brivitia.catering.model.CollectModel;
import com.brivitia.catering.model.PlatAdvertModel;
import com.brivitia.catering.view.CollectionView;

import java.util.HashMap;
import java.util.List;

public class CollectionPresenter extends BasePresenter<CollectionView> {
    /**
     * Both fields start as empty objects, but each success replaces them with the response data.
     */
    private CollectBean collectBean = new CollectBean();
    private List<CollectModel> collectModelList;
    private PlatAdvertModel platAdvertModel = new PlatAdvertModel();
    public CollectionPresenter(CollectionView view) {
        super(view);
    }

    /**
     * Coordinates become strings through String.valueOf, so 31.2 is sent as "31.2". A null city or
     * area is stored in the map as a null value.
     */
    public void adUrl(String point_city, String point_area,double point_lng , double point_lat) {
        HashMap<String,String> params = new HashMap<>();
        params.put("point_city",point_city);
        params.put("point_area",point_area);
        params.put("point_lng",String.valueOf(point_lng));
        params.put("point_lat",String.valueOf(point_lat));
        addDisposable(HomePresenter.getRetrofit().create(ApiServer.class).getAdCollect(params), new BaseObserver<BaseModel<PlatAdvertModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<PlatAdvertModel> model) {
                Log.e("---------collectImg","成功");
                platAdvertModel = model.getData();
                baseView.onAd(platAdvertModel);
            }

            @Override
            public void onError(String message) {
                Log.e("---------collectImg",message);
            }
        });
    }

    public void collect(double lat,double lon){
        HashMap<String,String> params = new HashMap<>();
        params.put("lat",String.valueOf(lat));
        params.put("lon",String.valueOf(lon));
        addDisposable(apiServer.getCollectData(params), new BaseObserver<BaseModel<CollectBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CollectBean> model) {
                Log.e("------------请求成功","collect请求成功");
                collectBean = model.getData();
                collectModelList = model.getData().getCollect();
                // The bean reaches onCollectData before its list reaches onCollectListData, so the
                // view gets the counts and banner first.
                baseView.onCollectData(collectBean);
                baseView.onCollectListData(collectModelList);
            }

            @Override
            public void onError(String message) {
                Log.e("------------collect请求失败",message);
            }
        });
    }
    public void removeInvalid(){
        addDisposable(apiServer.invalidStore(), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.onRemoveInvalid();
            }

            // On failure, nothing is logged and the view gets no callback.
            @Override
            public void onError(String message) {

            }
        });
    }
    /**
     * Sends one storeId to the clean-store call, and the view's onDelectStore carries no data.
     */
    public void delectStore(String storeId){
        addDisposable(apiServer.cleanStore(storeId), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.onDelectStore();
            }

            @Override
            public void onError(String message) {

            }
        });

    }
}
