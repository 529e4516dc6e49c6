/*
 * Pairs a storeId string with a boolean flag that is false until set; it has plain accessors only.
 */
package com.brivitia.catering.params;

public class CollectionParams {
    private boolean flag;
    private String storeId;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
