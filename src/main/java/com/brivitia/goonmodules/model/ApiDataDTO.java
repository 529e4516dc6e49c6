/*
 * A mutable envelope for a request. The caller fills apiKey, timestamp, sign and the data map
 * through the setters, and the object is then handed on as a whole.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The signed body of a travel request: apiKey, timestamp, sign and the business data.
 */
public class ApiDataDTO implements Serializable {
    private String apiKey;
    private String timestamp;
    /**
     * Nothing here computes the signature; each field holds only what its setter received.
     */
    private String sign;
    /**
     * The map is stored as passed, not copied, so later changes to it show up here.
     */
    private Map<String, Object> data;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
