/*
 * Serializable container for four lists, areaParams, starParams, sortTypeParams and filterParams,
 * each with a getter and a setter. The setters store the given list itself, so callers share that
 * instance.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;
import java.util.List;

public class FilterParamsModel implements Serializable {


    /**
     * Every list stays null until it is set; serializing this object succeeds only if each
     * non-null list and its elements are serializable.
     */
    private List<AreaParamesMode> areaParams;
    private List<SearchChild> starParams;
    private List<SortTypeParamsBean> sortTypeParams;
    private List<FilterParamsBean> filterParams;

    public List<AreaParamesMode> getAreaParams() {
        return areaParams;
    }

    public void setAreaParams(List<AreaParamesMode> areaParams) {
        this.areaParams = areaParams;
    }

    public List<SearchChild> getStarParams() {
        return starParams;
    }

    public void setStarParams(List<SearchChild> starParams) {
        this.starParams = starParams;
    }

    public List<SortTypeParamsBean> getSortTypeParams() {
        return sortTypeParams;
    }

    public void setSortTypeParams(List<SortTypeParamsBean> sortTypeParams) {
        this.sortTypeParams = sortTypeParams;
    }

    public List<FilterParamsBean> getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(List<FilterParamsBean> filterParams) {
        this.filterParams = filterParams;
    }
}
