/*
 * Callbacks for a paged train order list with payment and order status checks, each a success
 * method taking a model and a failure method taking a String message.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.CheckOrderStatus;
import com.brivitia.goonmodules.model.TrainOrderListModel;

public interface TrainOrderListView extends BaseView {
    void getTrainOrderListSuccess(TrainOrderListModel model);

    void getTrainOrderListFailed(String errMsg);

    /**
     * Same TrainOrderListModel type as the first load.
     */
    void getTrainOrderListMoreSuccess(TrainOrderListModel model);

    void getTrainOrderListMoreFailed(String errMsg);

    void payFailed(String errMsg);

    void paySuccess(BaseAlipayBean alipayBean);

    void getOrderStatus(CheckOrderStatus checkOrderStatus);

    void getOrderStatusFail(String errMsg);
}
