/*
 * Callbacks for a change-order detail screen: loading the detail, cancelling or confirming the
 * change, paying and checking order status each pair a model-taking success method with a
 * String-taking failure method.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.CancelModel;
import com.brivitia.goonmodules.model.ChangeConfirmModel;
import com.brivitia.goonmodules.model.ChangeOrderDetailModel;
import com.brivitia.goonmodules.model.CheckOrderStatus;

public interface OrderChangeDetailView extends BaseView {
    void getOrderChangeDetailSuccess(ChangeOrderDetailModel model);

    void getOrderChangeDetailFailed(String errMsg);
    void cancelChangeSuccess(CancelModel model);

    void cancelChangeFailed(String errMsg);
    void confirmChangeSuccess(ChangeConfirmModel model);

    void confirmChangeFailed(String errMsg);
    void payFailed(String errMsg);

    /**
     * Receives a BaseAlipayBean from the common library rather than a model from this module.
     */
    void paySuccess(BaseAlipayBean alipayBean);

    void getOrderStatus(CheckOrderStatus checkOrderStatus);

    void getOrderStatusFail(String errMsg);
}
