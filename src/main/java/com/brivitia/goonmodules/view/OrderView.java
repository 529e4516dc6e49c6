/*
 * Callbacks for an order detail screen covering detail loading, change and refund applications,
 * cancellation, payment and order status checks.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.ChangeApplyModel;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.OrderDetailsModel;
import com.brivitia.goonmodules.model.RefundModel;

public interface OrderView extends BaseView {
    void getOrderDetails(OrderDetailsModel model);

    void getOrderFailed(String errMsg);

    void changeSuccess(ChangeApplyModel model);

    /**
     * Unlike the other failure callbacks here, changeFailed, refundFailed and canCelFailed take no
     * message, and canCelSuccess carries no model.
     */
    void changeFailed();

    void refundSuccess(RefundModel model);

    void refundFailed();

    void canCelSuccess();

    void canCelFailed();

    void paySuccess(BaseAlipayBean alipayBean);

    void payFailed(String errMsg);

    void getOrderStatus(CheckOrderStatus checkOrderStatus);

    void getOrderStatusFail(String errMsg);
}
