/*
 * Wraps only a list of PreferentialModel entries, with no code or status field; getList returns
 * null until set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class PreferentialBean implements Serializable {

    private List<PreferentialModel> list;

    public List<PreferentialModel> getList() {
        return list;
    }
}
