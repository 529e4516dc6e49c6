/*
 * Defines the callbacks a flight booking screen implements on top of BaseView, one pair per
 * request: a success method receiving the result model and a failure method receiving a String
 * message. Domestic and international orders, fare checks and refund-change rules each have their
 * own pair.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.CheckCabModle;
import com.brivitia.goonmodules.model.CheckPriceModel;
import com.brivitia.goonmodules.model.FlightInterOrderModel;
import com.brivitia.goonmodules.model.FlightOrderModel;
import com.brivitia.goonmodules.model.InterRulesMode;
import com.brivitia.goonmodules.model.RulesMode;

/**
 * 机票预订view
 */
public interface FlightOrderView extends BaseView {

    /**
     * 生成机票预订单
     */
    void createOrderOk(FlightOrderModel mode);

    void createOrderFail(String msg);

    /**
     * Domestic cabin price check result; checkCabinPriceFail is its message-only counterpart.
     */
    void checkCabinPriceOk(CheckCabModle mode);

    void checkCabinPriceFail(String msg);

    /**
     * 查询国内航班退改签规则
     */
    void getRefundruleOk(RulesMode mode);

    void getRefundruleFail(String msg);

    /**
     * 验证舱位价格AndPNR
     */
    void checkPriceSuccess(CheckPriceModel mode);

    void checkPriceFailed(String msg);

    /**
     * 创建预订单
     */
    void createInterOrderSuccess(FlightInterOrderModel mode);

    void createInterOrderFailed(String msg);

    /**
     * 查询国际机票退改签规则
     */
    void getInterRefundruleSuccess(InterRulesMode mode);

    void getInterRefundruleFailed(String msg);
}
