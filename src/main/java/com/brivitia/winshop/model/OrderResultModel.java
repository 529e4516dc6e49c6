/*
 * Serializable holder for a single externalTraceNo string, with a getter and a setter.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;

public class OrderResultModel implements Serializable {

    private String externalTraceNo;

    public String getExternalTraceNo() {
        return externalTraceNo;
    }

    public void setExternalTraceNo(String externalTraceNo) {
        this.externalTraceNo = externalTraceNo;
    }
}
