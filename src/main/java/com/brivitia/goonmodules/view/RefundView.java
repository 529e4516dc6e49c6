/*
 * Callback pair for a refund order detail screen: the detail model on success, a String message on
 * failure.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.RefundOrderDetailModel;

public interface RefundView extends BaseView {
    void getRefundOrderDetails(RefundOrderDetailModel model);

    void getRefundOrderFailed(String localizedMessage);
}
