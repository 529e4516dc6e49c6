/*
 * Callbacks for a train booking screen: insurance options, the user's VIP check and order creation
 * each deliver a model on success or a String message on failure.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.TrainOrderModel;
import com.brivitia.goonmodules.model.TrainSafeModel;
import com.brivitia.goonmodules.model.UserTrianIdentityBean;

public interface TrainOrderView extends BaseView {
    void getInsuranceListSuccess(TrainSafeModel model);

    void getInsuranceListFailed(String errMsg);

    void getIsVipSuccess(UserTrianIdentityBean model);

    void getIsVipFail(String errMsg);

    void createTrainOrderSuccess(TrainOrderModel model);

    void createTrainOrderFailed(String errMsg);
}
