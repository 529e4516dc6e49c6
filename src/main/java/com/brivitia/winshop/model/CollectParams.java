/*
 * Plain holder for two string ids, hotellId and userId, each with a getter and a setter and no
 * validation.
 */
package com.brivitia.winshop.model;

public class CollectParams {
    private String hotellId;

    private String userId;

    public String getHotellId() {
        return hotellId;
    }

    public void setHotellId(String hotellId) {
        this.hotellId = hotellId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
