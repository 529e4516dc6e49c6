/*
 * Runs the network requests behind the shop detail screen. Each public method passes an apiServer
 * request to addDisposable, together with a BaseObserver bound to the same view. Each onSuccess
 * forwards getData() to a view success callback only when the code is 200, and otherwise forwards
 * getMsg() to a failure callback. onGetShopDetailFailed receives every onError except
 * storeRecommend's, and most non-200 codes, so it acts as the shared error sink. The presenter
 * keeps no state of its own, and its methods can be called in any order.
 */
package com.brivitia.catering.presenter;

import com.brivitia.catering.base.BaseModel;
import com.brivitia.catering.base.BaseObserver;
import com.brivitia.catering.base.BasePresenter;
import com.brivitia.catering.model.RecommendMode;
import com.brivitia.catering.model.RecommendShopBean;
import com.brivitia.catering.model.ShareInfoModel;
import com.brivitia.catering.model.ShopCardModel;
import com.brivitia.catering.model.ShopDetailBean;
import com.brivitia.catering.model.ShopRecommendBean;
import com.brivitia.catering.model.UserIdentityBean;
import com.brivitia.catering.view.ShopDetailView;

import java.util.List;
import java.util.Map;

public class ShopDetailPresenter extends BasePresenter<ShopDetailView> {


    public ShopDetailPresenter(ShopDetailView baseView) {
        super(baseView);
    }


    /**
     * Requests shop details with the caller's params map. Code 200 hands the ShopDetailBean to
     * onGetShopDetail; any other code, or a transport error, hands a message string to
     * onGetShopDetailFailed.
     */
    public void getShopDetail(Map<String,String> params){
        addDisposable(apiServer.getShopDetail(params),new BaseObserver<BaseModel<ShopDetailBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ShopDetailBean> shopDetailBeanBaseModel) {
                if(shopDetailBeanBaseModel.getCode() == 200){
                    baseView.onGetShopDetail(shopDetailBeanBaseModel.getData());
                }else {
                    baseView.onGetShopDetailFailed(shopDetailBeanBaseModel.getMsg());

                }
            }

            @Override
            public void onError(String msg) {
                baseView.onGetShopDetailFailed(msg);
            }
        });
    }

    /**
     * A non-200 code goes to onLoadShareInfoFail, but a transport error goes to
     * onGetShopDetailFailed, so a view must handle both callbacks to see every share failure.
     */
    public void getShareInfo(Map<String,String> params){
        addDisposable(apiServer.loadShareInfo(params),new BaseObserver<BaseModel<ShareInfoModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ShareInfoModel> loadShareInfoModel) {
                if(loadShareInfoModel.getCode() == 200){
                    baseView.onShareInfoOk(loadShareInfoModel.getData());
                }else {
                    baseView.onLoadShareInfoFail(loadShareInfoModel.getMsg());

                }
            }

            // Unlike the non-200 branch above, this path reports through the shop detail failure
            // callback.
            @Override
            public void onError(String msg) {
                baseView.onGetShopDetailFailed(msg);
            }
        });
    }
    /**
     * Takes no params. On code 200 the UserIdentityBean reaches onGetUserVIP; both kinds of
     * failure go to onGetShopDetailFailed.
     */
    public void userIsVIP(){
        addDisposable(apiServer.userIsVIP(),new BaseObserver<BaseModel<UserIdentityBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<UserIdentityBean> userIdentityBeanBaseModel) {
                if(userIdentityBeanBaseModel.getCode() == 200){
                    baseView.onGetUserVIP(userIdentityBeanBaseModel.getData());
                }else {
                    baseView.onGetShopDetailFailed(userIdentityBeanBaseModel.getMsg());

                }
            }

            @Override
            public void onError(String msg) {
                baseView.onGetShopDetailFailed(msg);
            }
        });
    }

    /**
     * The tag strings are forwarded to onGetShopTag exactly as the response holds them, with no
     * filtering or copying here.
     */
    public void getShopTag(Map<String,String> params){
        addDisposable(apiServer.getShopTag(params),new BaseObserver<BaseModel<List<String>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<List<String>> listBaseModel) {
                if(listBaseModel.getCode() == 200){
                    baseView.onGetShopTag(listBaseModel.getData());
                }else {
                    baseView.onGetShopDetailFailed(listBaseModel.getMsg());

                }
            }

            @Override
            public void onError(String msg) {
                baseView.onGetShopDetailFailed(msg);

            }
        });
    }
    /**
     * Passes the ShopRecommendBean to onGetShopRecommend. getRecommendShop below has a
     * near-identical name but calls a different endpoint and a different callback.
     */
    public void getShopRecommend(Map<String, String> params) {
        addDisposable(apiServer.getShopRecommend(params), new BaseObserver<BaseModel<ShopRecommendBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ShopRecommendBean> shopRecommendModelList) {
                if (shopRecommendModelList.getCode() == 200) {
                    baseView.onGetShopRecommend(shopRecommendModelList.getData());
                } else {
                    baseView.onGetShopDetailFailed(shopRecommendModelList.getMsg());

                }
            }

            @Override
            public void onError(String msg) {
                baseView.onGetShopDetailFailed(msg);

            }
        });
    }

    /**
     * Passes a list of RecommendShopBean to onGetRecommendShop. This differs from
     * getShopRecommend, which delivers a single ShopRecommendBean.
     */
    public void getRecommendShop(Map<String,String> params){
        addDisposable(apiServer.getRecommendShop(params),new BaseObserver<BaseModel<List<RecommendShopBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<List<RecommendShopBean>> listBaseModel) {
                if(listBaseModel.getCode() == 200){
                    baseView.onGetRecommendShop(listBaseModel.getData());
                }else {
                    baseView.onGetShopDetailFailed(listBaseModel.getMsg());

                }
            }

            @Override
            public void onError(String msg) {
                baseView.onGetShopDetailFailed(msg);

            }
        });
    }
    /**
     * Sends the request through apiServer.collectShop. The Integer from a 200 response goes
     * unchanged to onChangeCollection.
     */
    public void changeCollection(Map<String, String> params) {
        addDisposable(apiServer.collectShop(params), new BaseObserver<BaseModel<Integer>>(baseView) {
            @Override
            public void onSuccess(BaseModel<Integer> integerBaseModel) {
                if (integerBaseModel.getCode() == 200) {
                    baseView.onChangeCollection(integerBaseModel.getData());
                } else {
                    baseView.onGetShopDetailFailed(integerBaseModel.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                baseView.onGetShopDetailFailed(msg);

            }
        });
    }

    /**
     * Code 200 sends the Integer count to loadVerifyCountOk and another code sends the message to
     * loadVerifyCountFail. A transport error still goes to onGetShopDetailFailed.
     */
    public void loadShopVerifyCount(Map<String,String> parmas){
        addDisposable(apiServer.loadShopVerifyCount(parmas),new BaseObserver<BaseModel<Integer>>(baseView) {
            @Override
            public void onSuccess(BaseModel<Integer> integerBaseModel) {
                if(integerBaseModel.getCode() == 200){
                    baseView.loadVerifyCountOk(integerBaseModel.getData());
                }else {
                    baseView.loadVerifyCountFail(integerBaseModel.getMsg());

                }
            }

            @Override
            public void onError(String msg) {
                baseView.onGetShopDetailFailed(msg);
            }
        });
    }

    /**
     * Code 200 sends the ShopCardModel to receiveVerifyCardOk and another code goes to
     * receiveVerifyCardFail. A transport error is reported through onGetShopDetailFailed instead.
     */
    public void receiveCard(Map<String,String> params){
        addDisposable(apiServer.receiveCard(params),new BaseObserver<BaseModel<ShopCardModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ShopCardModel> shopCardModelBaseModel) {
                if(shopCardModelBaseModel.getCode() == 200){
                    baseView.receiveVerifyCardOk(shopCardModelBaseModel.getData());
                }else {
                    baseView.receiveVerifyCardFail(shopCardModelBaseModel.getMsg());

                }
            }

            @Override
            public void onError(String msg) {
                baseView.onGetShopDetailFailed(msg);
            }
        });
    }

    /**
     * url is passed as the first argument and params second, matching the order of
     * apiServer.storeRecommend. Unlike the other requests here, both failure paths end in
     * storeRecommentdFail.
     */
    public void storeRecommend(Map<String,String> params,String url){
        addDisposable(apiServer.storeRecommend(url,params),new BaseObserver<BaseModel<RecommendMode>>(baseView) {
            @Override
            public void onSuccess(BaseModel<RecommendMode> recommendModeBaseModel) {
                if(recommendModeBaseModel.getCode() == 200){
                    baseView.storeRecommentdOk(recommendModeBaseModel.getData());
                }else {
                    baseView.storeRecommentdFail(recommendModeBaseModel.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                baseView.storeRecommentdFail(msg);
            }
        });
    }
}
