/*
 * Loads one refund order's details by passing the caller's map to apiServer.getRefundDetail and
 * reports to RefundView. A reply with isSuccess() true hands its RefundOrderDetailModel to
 * getRefundOrderDetails; false passes getErrMsg() to getRefundOrderFailed.
 */
package com.brivitia.goonmodules.presenter;

import android.util.Log;

import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.base.BaseObserver;
import com.brivitia.goonmodules.base.BasePresenter;
import com.brivitia.goonmodules.model.RefundOrderDetailModel;
import com.brivitia.goonmodules.view.RefundView;

import java.util.Map;

public class RefundDetailPresent extends BasePresenter<RefundView> {

    public RefundDetailPresent(RefundView baseView) {
        super(baseView);
    }

    public void getRefundDetails(Map<String, Object> map) {
        addDisposable(apiServer.getRefundDetail(map), new BaseObserver<BaseModel<RefundOrderDetailModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<RefundOrderDetailModel> refundOrderDetailModelBaseModel) {
                Log.e("------------请求成功", "请求成功");
                if (refundOrderDetailModelBaseModel.isSuccess()) {
                    baseView.getRefundOrderDetails(refundOrderDetailModelBaseModel.getData());
                } else {
                    baseView.getRefundOrderFailed(refundOrderDetailModelBaseModel.getErrMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // A transport failure calls onErrorCode with a BaseModel holding msg, then
                // getRefundOrderFailed with a fixed message, in that order.
                BaseModel baseModel = new BaseModel();
                baseModel.setMsg(msg);
                baseView.onErrorCode(baseModel);
                baseView.getRefundOrderFailed("网络异常");
                Log.e("------------请求失败", msg);
            }
        });
    }

}
