/*
 * Callbacks for a paged refund order list, where both the first load and the More load deliver a
 * RefundOrderListModel on success or a String message on failure.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.RefundOrderListModel;

public interface OrderRefundListView extends BaseView {

    void getOrderRefundListSuccess(RefundOrderListModel model);

    void getOrderRefundListFailed(String errMsg);

    void getOrderRefundListMoreSuccess(RefundOrderListModel model);

    void getOrderRefundListMoreFailed(String errMsg);
}
