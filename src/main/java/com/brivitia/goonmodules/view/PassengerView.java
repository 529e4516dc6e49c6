/*
 * Callbacks for managing saved passengers: a paged member collection with initial and More loads,
 * plus add, modify and remove, each with a model-taking success method and a String-taking failure
 * method.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.PassengeDate;
import com.brivitia.goonmodules.model.PassengerModel;
import com.brivitia.goonmodules.model.RemoveModel;

public interface PassengerView extends BaseView {
    void getMemberCollectionOk(PassengeDate passengeDate);

    void getMemberCollectionFail(String errMsg);

    void getMemberCollectionMoreOk(PassengeDate passengeDate);

    void getMemberCollectionMoreFail(String errMsg);

    void addPersonOk(PassengerModel addPassengerModel);

    void addPersonFail(String errMsg);

    /**
     * Receives the same PassengerModel type as addPersonOk.
     */
    void modifyPersonOk(PassengerModel modifyPassengerModel);

    void modifyPersonFail(String errMsg);

    void removePersonOk(RemoveModel removeModel);

    void removePersonFail(String errMsg);
}
