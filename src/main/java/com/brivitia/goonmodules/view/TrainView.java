/*
 * Callbacks for train search: station lookup, the train list and the change application each pair
 * a model-taking success method with a String-taking failure method.
 */
package com.brivitia.goonmodules.view;

import com.brivitia.goonmodules.base.BaseView;
import com.brivitia.goonmodules.model.TrainChangeModel;
import com.brivitia.goonmodules.model.TrainListModel;
import com.brivitia.goonmodules.model.TrainsStation;

public interface TrainView extends BaseView {

    void getTrainStationOk(TrainsStation model);

    void getTrainStationFail(String msg);

    void getTrainListOk(TrainListModel mode);

    void getTrainListFail(String msg);
    void getTrainChangeApply(TrainChangeModel model);

    void getTrainChangeFailed(String errMsg);
}
