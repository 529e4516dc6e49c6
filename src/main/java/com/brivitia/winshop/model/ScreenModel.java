package com.brivitia.winshop.model;

import com.baiiu.dropdownmenu.entity.GirdModel;
import java.io.Serializable;
import java.util.List;

/**
 * Data of the drop-down's filter tab: the left titles and the grid groups.
 */
public class ScreenModel implements Serializable {
    private List<String> titles;
    private List<GirdModel> girdModelList;

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public List<GirdModel> getGirdModelList() {
        return girdModelList;
    }

    public void setGirdModelList(List<GirdModel> girdModelList) {
        this.girdModelList = girdModelList;
    }
}
