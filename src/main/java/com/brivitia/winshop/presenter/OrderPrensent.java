/*
 * Drives the hotel order flow for a WinOrderView: pricing an order, saving it, fetching pay types,
 * paying, listing orders, refunding, loading an order's detail and checking membership-card
 * status. Each method starts one api call through addDisposable, logs the outcome and maps the
 * reply onto view callbacks. The methods differ in how strictly they read the reply. Some require
 * code 200 before calling the success callback, while others pass the data on whenever the reply
 * object is non-null. The presenter keeps no fields of its own, so any sequence between these
 * calls is left to the view.
 */
package com.brivitia.winshop.presenter;

import android.util.Log;

import com.model.OrderDetail;
import com.model.WinOrderModel;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.winshop.base.BaseModel;
import com.brivitia.winshop.base.BaseObserver;
import com.brivitia.winshop.base.BasePresenter;
import com.brivitia.winshop.model.AppPayOrderVO;
import com.brivitia.winshop.model.OrderHotelDTO;
import com.brivitia.winshop.model.OrderPriceModel;
import com.brivitia.winshop.model.OrderResultModel;
import com.brivitia.winshop.model.PayTypeModel;
import com.brivitia.winshop.model.UserIdentityBean;
import com.brivitia.winshop.view.WinOrderView;

import java.util.List;
import java.util.Map;

public class OrderPrensent extends BasePresenter<WinOrderView> {

    public OrderPrensent(WinOrderView baseView) {
        super(baseView);
    }

    //计算订单价格
    public void getOrderPrice(Map<String,Object> params){

        addDisposable(apiServer.hotelOrderPrice(params), new BaseObserver<BaseModel<OrderPriceModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<OrderPriceModel> orderPriceModelBaseModel) {
                Log.e("------------请求成功","请求成功");
                // Only a 200 reply reaches loadOrderPriceOk; any other code goes to onErrorCode.
                if(null!=orderPriceModelBaseModel){
                    if (200==orderPriceModelBaseModel.getCode()){
                        baseView.loadOrderPriceOk(orderPriceModelBaseModel.getData());
                    }else {
                        baseView.onErrorCode(orderPriceModelBaseModel);
                    }
                }
            }

            @Override
            public void onError(String msg) {

                // A transport error is wrapped in a fresh BaseModel that carries only the message,
                // so the view handles both kinds of failure through the single onErrorCode
                // callback. No code is set on this object here, so it carries no server code.
                BaseModel<OrderPriceModel> baseMode=new BaseModel<>();
                baseMode.setMsg(msg);
                baseView.onErrorCode(baseMode);

                Log.e("------------请求失败",msg);
            }
        });

    }

    //保存订单
    public void  submitOrderNo(OrderHotelDTO params){

        addDisposable(apiServer.saveHotelOrder(params), new BaseObserver<BaseModel<OrderResultModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<OrderResultModel> orderResultModelBaseModel) {
                Log.e("------------请求成功","请求成功");
                // A null reply is dropped silently: neither getOrderOk nor getOrderFail is called,
                // so the view gets no callback.
                if(null!=orderResultModelBaseModel){
                    if (200==orderResultModelBaseModel.getCode()){
                        baseView.getOrderOk(orderResultModelBaseModel.getData());
                    }else {
                        baseView.getOrderFail(orderResultModelBaseModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
                baseView.getOrderFail(msg);
            }
        });

    }

    //获取支付类型
    public void getPayTypeList(){
        addDisposable(apiServer.loadPayTypeList(), new BaseObserver<BaseModel<PayTypeModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<PayTypeModel> objectBaseModel) {
                Log.e("------------请求成功","请求成功");
                if(null!=objectBaseModel){
                    // The reply code is not checked, and the data is cast to a raw List, so
                    // whatever the server returns under data reaches getPayListOk. Errors are only
                    // logged and the view is not told.
                    List list=(List)objectBaseModel.getData();
                    baseView.getPayListOk(list);
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }

    //根据接口返回的支付类型调用支付功能
    public void payOrder(AppPayOrderVO params){
        addDisposable(apiServer.payOrder(params), new BaseObserver<BaseModel<BaseAlipayBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<BaseAlipayBean> payOrderBaseModel) {
                Log.e("------------请求成功","请求成功");
                if(null!=payOrderBaseModel){
                    // As with the pay-type list, the code is not inspected. Any non-null reply
                    // hands its BaseAlipayBean data to getOrderInofOk, even when the server
                    // reports a failure code.
                    baseView.getOrderInofOk(payOrderBaseModel.getData());
                }
            }

            @Override
            public void onError(String msg) {
                // A payment request that fails is shown to the user through showError.
                baseView.showError(msg);
                Log.e("------------请求失败",msg);
            }
        });

    }

    //订单列表
    public void getOrders(Map<String,Object> params){
        addDisposable(apiServer.loadHotelOrders(params), new BaseObserver<BaseModel<WinOrderModel>>(baseView) {
            @Override
            public void onSuccess(BaseModel<WinOrderModel> winOrderModelBaseModel) {
                Log.e("------------请求成功","请求成功");
                if(null!=winOrderModelBaseModel){
                    if (200==winOrderModelBaseModel.getCode()){
                        baseView.getOrderListOk(winOrderModelBaseModel.getData());
                    }else {
                        baseView.getOrderListFail(winOrderModelBaseModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
                // The view gets a fixed text instead of msg, so every transport error looks the
                // same to the user whatever its cause. The real message goes only to the log.
                baseView.getOrderListFail("请求未授权");
            }
        });

    }

    //退单
    public void refundOrder(Map<String,Object> params){
        addDisposable(apiServer.refundOrder(params), new BaseObserver<BaseModel<String>>(baseView) {
            @Override
            public void onSuccess(BaseModel<String> objectBaseModel) {
                Log.e("------------请求成功","请求成功");
                if(null!=objectBaseModel){
                    if (200==objectBaseModel.getCode()){
                        // Both outcomes use fixed texts, and the server's msg on a non-200 reply
                        // is discarded. onError below passes the raw error message on instead.
                        baseView.refundOk("退单成功");
                    }else {
                        baseView.refundFail("退单失败");
                    }
                }
            }

            @Override
            public void onError(String msg) {
                baseView.refundFail(msg);
                Log.e("------------请求失败",msg);
            }
        });
    }

    //获取订单详情

    public void getOrderDetail(Map<String,Object> params){
        addDisposable(apiServer.getOrderDetail(params), new BaseObserver<BaseModel<OrderDetail>>(baseView) {
            @Override
            public void onSuccess(BaseModel<OrderDetail> orderDetailBaseModel) {
                Log.e("------------请求成功","请求成功");
                if(null!=orderDetailBaseModel){
                    // There is no code check here and no error callback, so on failure the view
                    // receives no callback at all.
                    baseView.getOrderDetailOk(orderDetailBaseModel.getData());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("------------请求失败",msg);
            }
        });
    }

    //获取用户是否是黑金卡
    public void userIsVIP(){
        addDisposable(apiServer.userIsVIP(), new BaseObserver<BaseModel<UserIdentityBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<UserIdentityBean> userIdentityBeanBaseModel) {
                // Unlike the other handlers in this class, the reply is not null-checked before
                // getCode is read. Codes other than 200 and transport errors both end in
                // onGerUserVIPFailt.
                if (200== userIdentityBeanBaseModel.getCode()){
                    baseView.onGetUserVIP(userIdentityBeanBaseModel.getData());
                }else {
                    baseView.onGerUserVIPFailt(userIdentityBeanBaseModel.getMsg());
                }

            }

            @Override
            public void onError(String msg) {
                baseView.onGerUserVIPFailt(msg);
            }
        });
    }


}
