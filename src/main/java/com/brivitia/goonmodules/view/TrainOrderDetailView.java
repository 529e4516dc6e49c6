/*
 * Callbacks for a train order detail screen: loading and cancelling the order, applying for a
 * refund, confirming or cancelling a ticket change, paying and checking order status, each with a
 * model-taking success method and a String-taking failure method.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.TrainCancelModel;
import com.brivitia.goonmodules.model.TrainConfirmModel;
import com.brivitia.goonmodules.model.TrainOrderDetailsModel;
import com.brivitia.goonmodules.model.TrainRefundModel;

public interface TrainOrderDetailView extends BaseView {
    void getTrainOrderDetails(TrainOrderDetailsModel model);

    void getTrainOrderFailed(String errMsg);

    void cancelOrderApply(TrainCancelModel model);

    void cancelOrderFailed(String errMsg);

    void applyRefundSuccess(TrainRefundModel model);

    void applyRefundFailed(String errMsg);

    void confirmChangeApply(TrainConfirmModel model);

    void confirmChangeFailed(String errMsg);

    /**
     * Receives TrainCancelModel, the same type as cancelOrderApply, so both cancel flows share one
     * result model.
     */
    void cancelChangeApply(TrainCancelModel model);

    void cancelChangeFailed(String errMsg);

    void payFailed(String errMsg);

    void paySuccess(BaseAlipayBean alipayBean);

    void getOrderStatus(CheckOrderStatus checkOrderStatus);

    void getOrderStatusFail(String errMsg);
}
