/*
 * Wraps the ShopRecordsModel list that the server sends under the JSON key records; null if the
 * key is absent.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class ShopListBean implements Serializable {
    private List<ShopRecordsModel> records;

    public List<ShopRecordsModel> getRecords() {
        return records;
    }
}
