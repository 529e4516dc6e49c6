/*
 * Holds the favourites response that CollectionPresenter.collect receives: a total count, an
 * invalid count, the list of saved stores, and a banner string with a URL. The presenter passes
 * the whole bean to the view and then passes its collect list separately.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class CollectBean implements Serializable {
    private int totalCollectCount;
    private int invalidCollectCount;
    /**
     * Stays null until it is set, and the presenter hands it to the view unchanged.
     */
    private List<CollectModel> collect;
    private String banner;
    private String url;

    public int getTotalCollectCount() {
        return totalCollectCount;
    }

    public void setTotalCollectCount(int totalCollectCount) {
        this.totalCollectCount = totalCollectCount;
    }

    public int getInvalidCollectCount() {
        return invalidCollectCount;
    }

    public void setInvalidCollectCount(int invalidCollectCount) {
        this.invalidCollectCount = invalidCollectCount;
    }

    public List<CollectModel> getCollect() {
        return collect;
    }

    public void setCollect(List<CollectModel> collect) {
        this.collect = collect;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
