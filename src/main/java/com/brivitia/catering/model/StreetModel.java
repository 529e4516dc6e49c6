/*
 * One street with its name and adCode; storeCount is kept as a string, unlike the int count in
 * CategoryParamVosModel.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class StreetModel implements Serializable {
    private String name;
    private String adCode;
    private String storeCount;

    public String getName() {
        return name;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getStoreCount() {
        return storeCount;
    }
}
