/*
 * Serves the VIP verification screen with two independent requests, each passed to addDisposable
 * with a BaseObserver on the same view. getInfo fetches data for one store id, and verify submits
 * a VipVerifyParams object. Code 200 sends the data to onGetInfo or onVerify. Any other code, and
 * any transport error, goes to the single onFailed callback, so the callback alone does not show
 * which request failed.
 */
package com.brivitia.catering.presenter;

import com.brivitia.catering.base.BaseModel;
import com.brivitia.catering.base.BaseObserver;
import com.brivitia.catering.base.BasePresenter;
import com.brivitia.catering.model.VerifyResultBean;
import com.brivitia.catering.model.VipVerifyInfoBean;
import com.brivitia.catering.params.VipVerifyParams;
import com.brivitia.catering.view.VipVerifyView;

public class VipVerifyPresenter extends BasePresenter<VipVerifyView> {
    public VipVerifyPresenter(VipVerifyView baseView) {
        super(baseView);
    }

    /**
     * The storeId string is passed to apiServer.getVipVerifyInfo as given.
     */
    public void getInfo(String storeId){
        addDisposable(apiServer.getVipVerifyInfo(storeId),new BaseObserver<BaseModel<VipVerifyInfoBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<VipVerifyInfoBean> vipVerifyInfoBeanBaseModel) {
                if(vipVerifyInfoBeanBaseModel.getCode() == 200){
                    baseView.onGetInfo(vipVerifyInfoBeanBaseModel.getData());
                }else {
                    baseView.onFailed(vipVerifyInfoBeanBaseModel.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                baseView.onFailed(msg);

            }
        });
    }

    /**
     * The params object is passed to apiServer.verifyVip unchanged, and the VerifyResultBean
     * reaches onVerify only on code 200.
     */
    public void verify(VipVerifyParams params){
        addDisposable(apiServer.verifyVip(params),new BaseObserver<BaseModel<VerifyResultBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<VerifyResultBean> verifyResultBeanBaseModel) {
                if(verifyResultBeanBaseModel.getCode() == 200){
                    baseView.onVerify(verifyResultBeanBaseModel.getData());
                }else {
                    baseView.onFailed(verifyResultBeanBaseModel.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                baseView.onFailed(msg);
            }
        });
    }
}
