/*
 * Callbacks that deliver order results: creation, payment info as a BaseAlipayBean, price, pay
 * methods, detail, list, user VIP identity and refunds. Order creation, order list, VIP lookup and
 * refund each have a failure callback carrying a string. The others report success only.
 */
package com.brivitia.winshop.view;

import com.model.OrderDetail;
import com.model.WinOrderModel;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.winshop.base.BaseView;
import com.brivitia.winshop.model.OrderPriceModel;
import com.brivitia.winshop.model.OrderResultModel;
import com.brivitia.winshop.model.PayItem;
import com.brivitia.winshop.model.UserIdentityBean;

import java.util.List;

public interface WinOrderView extends BaseView {
    void getOrderOk(OrderResultModel orderResult);

    void getOrderFail(String result);

    void getOrderInofOk(BaseAlipayBean alipayBean);

    void loadOrderPriceOk(OrderPriceModel orderPriceModel);

    void getPayListOk(List<PayItem> payItemList);

    void getOrderDetailOk(OrderDetail orderDetail);

    void getOrderListOk(WinOrderModel winOrderModel);

    void getOrderListFail(String msg);

    void onGetUserVIP(UserIdentityBean userIdentityBean);

    void onGerUserVIPFailt(String msg);

    void refundOk(String result);

    void refundFail(String result);
}
