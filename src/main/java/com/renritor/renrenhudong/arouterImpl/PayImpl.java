/*
 * Starts a combined payment through the kuaiqian fused-pay SDK from the fields of a
 * BaseAlipayBean. payInfo copies the bean's payment info, merchant id and business id into a
 * FusedPayRequest. It then lets the SDK handle the activity's current intent with a new FPHandler
 * and issues the pay call. init only stores a context.
 */
package com.renritor.renrenhudong.arouterImpl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renritor.renrenhudong.util.FPHandler;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.kuaiqian.fusedpay.sdk.IFusedPayApi;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.utils.PayInters;
import com.brivitia.winshop.arouterInter.PayInter;

@Route(path = "/quma/PayImpl")
public class PayImpl implements PayInter, PayInters {

    private Context mContext;

    /**
     * Returns false only for a null bean; true means the request was handed to the SDK, not that
     * the payment succeeded.
     */
    @Override
    public boolean payInfo(BaseAlipayBean baseAlipayBean, Activity activity) {
        // 合并支付
        if(baseAlipayBean == null){
            return false;
        }
        // The bean's response message is shown as a warning toast before the request is built.
        ToastUtil.warning(baseAlipayBean.getResponseMessage());
        FusedPayRequest fusedPayRequest = new FusedPayRequest();
        // 根据具体调起的平台,传入对应的参数值
        fusedPayRequest.setPlatform("2");
        //每次交易获取的mpayInfo
        fusedPayRequest.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(baseAlipayBean.getMpayInfo()));
        //商户对应的ID
        fusedPayRequest.setMerchantId(baseAlipayBean.getMerchantId());
        fusedPayRequest.setIdBiz(baseAlipayBean.getIdBiz());
        // The SDK's entry activity class name is passed as the callback scheme id.
        fusedPayRequest.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");

        // 创建fusedpayAPI调用Api,并传入调起类
        IFusedPayApi fusedPayApi = FusedPayApiFactory.createPayApi(activity);
        FPHandler fpHandler = new FPHandler();
        // handleIntent is called before pay, giving the SDK the activity's launching intent
        // together with the FPHandler.
        fusedPayApi.handleIntent(activity.getIntent(),fpHandler);
        fusedPayApi.pay(fusedPayRequest);

        return true;
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
