/*
 * rspCode as text and bindCardList, a list whose element type is left open as Object.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class ExtractBean implements Serializable {

    private String rspCode;
    private List<Object> bindCardList;

    public String getRspCode() {
        return rspCode;
    }

    public List<Object> getBindCardList() {
        return bindCardList;
    }
}
