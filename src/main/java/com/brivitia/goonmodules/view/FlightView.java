/*
 * Declares the success and failure callbacks a flight search screen implements: cheap flights,
 * city lists, domestic and international flight lists, the low price calendar and station lookup
 * each pair a model-taking method with a String-message method.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.FlightCityModel;
import com.brivitia.goonmodules.model.FlightListModel;
import com.brivitia.goonmodules.model.FlyStationModel;
import com.brivitia.goonmodules.model.InteFlightList;
import com.brivitia.goonmodules.model.LowPriceCalendar;

public interface FlightView extends BaseView {

    void getCheapFlightListFail(String msg);

    /**
     * Takes the same FlightCityModel type as getFlightCityListOk, so only the method invoked tells
     * the two results apart.
     */
    void getCheapFlightListOk(FlightCityModel mode);

    void getFlightCityListFail(String msg);

    void getFlightCityListOk(FlightCityModel mode);

    void getFlightListOk(FlightListModel mode);

    void getFlightListFail(String msg);

    void getLowPriceCalenOk(LowPriceCalendar mode);

    void getLowPriceCalenFail(String msg);

    void getInteFlightListOk(InteFlightList mode);

    void getInteFlightListFail(String msg);

    void getFlightStationOk(FlyStationModel mode);

    void getFlightStationFail(String msg);

}
