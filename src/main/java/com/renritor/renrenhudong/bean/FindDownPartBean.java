/*
 * A code as text and a list of FindGridViewModel goods; getList returns that same list.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class FindDownPartBean implements Serializable {

    private String code;
    private List<FindGridViewModel> list;

    public String getCode() {
        return code;
    }

    public List<FindGridViewModel> getList() {
        return list;
    }
}
