/*
 * Callbacks for the paged order list plus payment and order status checks; each operation pairs a
 * model-taking success method with a String-taking failure method.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.OrderListModel;

public interface OrderListView extends BaseView {
    void getOrderListSuccess(OrderListModel model);

    void getOrderListFailed(String errMsg);
    void payFailed(String errMsg);

    void paySuccess(BaseAlipayBean alipayBean);

    void getOrderStatus(CheckOrderStatus checkOrderStatus);

    void getOrderStatusFail(String errMsg);
    /**
     * Same OrderListModel type as getOrderListSuccess; only the method name marks an additional
     * load.
     */
    void getOrderListMoreSuccess(OrderListModel model);

    void getOrderListMoreFailed(String errMsg);
}
