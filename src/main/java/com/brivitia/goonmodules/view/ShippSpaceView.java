/*
 * Callbacks for a cabin selection screen covering insurance options, refund-change rules and
 * flight details, each with a success and a failure method.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.FlightDetail;
import com.brivitia.goonmodules.model.InsuranceListMode;
import com.brivitia.goonmodules.model.RulesMode;

public interface ShippSpaceView extends BaseView {
    void getInsuranceListOk(InsuranceListMode insuranceListMode);

    void getInsuranceListFail(String errMsg);

    /**
     * Same signature as FlightOrderView.getRefundruleOk, taking a RulesMode.
     */
    void getRefundruleOk(RulesMode rulesMode);

    void getRefundruleFail(String errMsg);

    void getFlightDetailOk(FlightDetail flightDetail);

    void getFlightDetailFail(String errMsg);
}
