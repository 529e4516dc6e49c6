/*
 * Holds a keyword, a code, a single mall ad object and four lists (placards, history strings, ads
 * and is_best entries), each with a plain getter and setter and no logic between them. Values are
 * stored by reference exactly as set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class FindUpPartBean implements Serializable{

    private String key_word;
    private List<PlacardModel> placard;
    /**
     * The only list of plain strings here; the other lists hold model objects.
     */
    private List<String> history;
    private List<FindAdModel> ad;
    /**
     * A single object rather than a list, so when unset it is null, not empty.
     */
    private FindMallAdModel mall_ad;
    private List<FindMiddleModel> is_best;
    /**
     * Kept as a String, as in ChaKanFeiLvBean and CommoditySettlementBean, so compare it with
     * equals, not ==.
     */
    private String code;

    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    public List<PlacardModel> getPlacard() {
        return placard;
    }

    public void setPlacard(List<PlacardModel> placard) {
        this.placard = placard;
    }

    public List<String> getHistory() {
        return history;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }

    public List<FindAdModel> getAd() {
        return ad;
    }

    public void setAd(List<FindAdModel> ad) {
        this.ad = ad;
    }

    public FindMallAdModel getMall_ad() {
        return mall_ad;
    }

    public void setMall_ad(FindMallAdModel mall_ad) {
        this.mall_ad = mall_ad;
    }

    public List<FindMiddleModel> getIs_best() {
        return is_best;
    }

    public void setIs_best(List<FindMiddleModel> is_best) {
        this.is_best = is_best;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
