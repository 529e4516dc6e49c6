/*
 * Reply with a String code, a String count and a page of AssistanceModel posts; count must be
 * parsed before any arithmetic.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class AssistanceBean implements Serializable {

    private String code;
    private String count;
    private List<AssistanceModel> list;

    public String getCode() {
        return code;
    }

    public String getCount() {
        return count;
    }

    public List<AssistanceModel> getList() {
        return list;
    }
}
