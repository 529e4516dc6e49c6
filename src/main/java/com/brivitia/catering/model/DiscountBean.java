/*
 * Wraps the RecordModel list that the server sends under the JSON key records; null if the key is
 * absent.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class DiscountBean implements Serializable {
    private List<RecordModel> records;

    public List<RecordModel> getRecords() {
        return records;
    }
}
