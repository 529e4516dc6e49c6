/*
 * Serializable message payload holding an int operation type, message text, an event code,
 * airCode, orgCityCode and tickType strings, and a list of PersonsBean entries, each reachable
 * through a plain getter and setter with no checks.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

public class MessageEvent implements Serializable {

    /**
     * 操作类型
     */
    private int operateType;

    private String message;

    /**
     * A String kept apart from the int operateType; nothing here keeps the two consistent.
     */
    private String eventCode;


    private String airCode;


    private String orgCityCode;

    private String tickType;

    /**
     * The setter keeps the given list itself, so later changes by the caller show through
     * getParamsList; null until set.
     */
    private List<PersonsBean> paramsList;


    /**
     * Reads 0 until set, so 0 cannot be told apart from an unset type.
     */
    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public List<PersonsBean> getParamsList() {
        return paramsList;
    }

    public void setParamsList(List<PersonsBean> paramsList) {
        this.paramsList = paramsList;
    }

    public String getAirCode() {
        return airCode;
    }

    public void setAirCode(String airCode) {
        this.airCode = airCode;
    }

    public String getOrgCityCode() {
        return orgCityCode;
    }

    public void setOrgCityCode(String orgCityCode) {
        this.orgCityCode = orgCityCode;
    }

    public String getTickType() {
        return tickType;
    }

    public void setTickType(String tickType) {
        this.tickType = tickType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
}
