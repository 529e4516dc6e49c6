/*
 * Sends the favourite-hotel requests for one CollectShopView: adding a favourite, loading the
 * favourites page, removing entries and clearing them. Each method registers one api call through
 * addDisposable. Its observer treats a reply code of 200 as success and turns any other code, or a
 * transport error, into collectFail with the server or error message. The presenter holds no
 * fields of its own, so the calls are independent and the view decides their order.
 */
package com.brivitia.winshop.presenter;

import com.brivitia.winshop.base.BaseModel;
import com.brivitia.winshop.base.BaseObserver;
import com.brivitia.winshop.base.BasePresenter;
import com.brivitia.winshop.model.CollectModel;
import com.brivitia.winshop.model.MyCollectModel;
import com.brivitia.winshop.model.StatusModel;
import com.brivitia.winshop.view.CollectShopView;

import java.util.Map;

public class CollectShopPrensent extends BasePresenter<CollectShopView> {

    public CollectShopPrensent(CollectShopView baseView) {
        super(baseView);
    }

    //收藏酒店
    public void collectShop(Map<String,String> params){
        addDisposable(apiServer.collectOpration(params), new BaseObserver<BaseModel<CollectModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<CollectModel> collectModelBaseModel) {
                // A code other than 200 still arrives in onSuccess, so it is sent to the same
                // collectFail callback as network errors.
                if (200==collectModelBaseModel.getCode()){
                    baseView.collectOk(collectModelBaseModel.getData());
                }else {
                    baseView.collectFail(collectModelBaseModel.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                baseView.collectFail(msg);
            }
        });
    }

    //收藏列表
    public void collectList(Map<String,Object> params){
        addDisposable(apiServer.listCollects(params), new BaseObserver<BaseModel<MyCollectModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<MyCollectModel> myCollectModelBaseModel) {
                if (200==myCollectModelBaseModel.getCode()){
                    // One failure callback serves all four operations, so a view that needs to
                    // know which request failed must track that itself.
                    baseView.listCollectOk(myCollectModelBaseModel.getData());
                }else {
                    baseView.collectFail(myCollectModelBaseModel.getMsg());
                }

            }

            @Override
            public void onError(String msg) {
             baseView.collectFail(msg);
            }
        });
    }

    //删除收藏
    public void delCollect(Map<String,Object> params){
        addDisposable(apiServer.removeCollect(params), new BaseObserver<BaseModel<StatusModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<StatusModel> statusModelBaseModel) {
                if (200==statusModelBaseModel.getCode()){
                    // The StatusModel payload is not read; a 200 code alone signals that the
                    // removal worked.
                    baseView.delCollectOk();
                }else {
                    baseView.collectFail(statusModelBaseModel.getMsg());
                }

            }

            @Override
            public void onError(String msg) {
                baseView.collectFail(msg);

            }
        });
    }

    //清空收藏
    public void clearCollect(){
        // Unlike the other three calls this one sends no parameters, and like delCollect it
        // reports success without passing data on.
        addDisposable(apiServer.clearCollect(), new BaseObserver<BaseModel<StatusModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<StatusModel> statusModelBaseModel) {
                if (200==statusModelBaseModel.getCode()){
                    baseView.clearCollectOk();
                }else {
                    baseView.collectFail(statusModelBaseModel.getMsg());
                }

            }

            @Override
            public void onError(String msg) {
                baseView.collectFail(msg);

            }
        });
    }

}
