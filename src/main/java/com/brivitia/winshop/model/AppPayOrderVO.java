/*
 * Serializable payment order value that pairs an externalTraceNo string with an integer payType
 * code, both read and written through plain accessors.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;

public class AppPayOrderVO implements Serializable{

    private String externalTraceNo;
    private int payType;

    public String getExternalTraceNo() {
        return externalTraceNo;
    }

    public void setExternalTraceNo(String externalTraceNo) {
        this.externalTraceNo = externalTraceNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
