/*
 * Callbacks for a paged change-order list, its payment and its order status check, each as a
 * success method taking a model and a failure method taking a String.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.ChangeOrderListModel;
import com.brivitia.goonmodules.model.CheckOrderStatus;

public interface OrderChangeListView extends BaseView {

    void getOrderChangeListSuccess(ChangeOrderListModel model);

    void getOrderChangeListFailed(String errMsg);
    /**
     * Same model type as the first load, so the method name alone separates the two.
     */
    void getOrderChangeListMoreSuccess(ChangeOrderListModel model);

    void getOrderChangeListMoreFailed(String errMsg);
    void payFailed(String errMsg);

    void paySuccess(BaseAlipayBean alipayBean);

    void getOrderStatus(CheckOrderStatus checkOrderStatus);

    void getOrderStatusFail(String errMsg);
}
