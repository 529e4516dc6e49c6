package com.baiiu.filter.interfaces;

import java.util.Map;

/**
 * Told when a drop-down tab is confirmed or reset. The map holds one entry per tab with a choice:
 * 0 area name, 1 price "min;max", 2 sort type, 3 list of grid options.
 */
public interface OnFilterDoneListener {

    void onFilterDone(int position, String positionTitle, String urlValue, Map<Integer, Object> params);

    void callBack(Map<Integer, Object> params);

    void setPos(int pos);

    void resetPos(int pos);
}
