/*
 * A String code and a list of WishModel entries, which stays null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class WishBean implements Serializable {

    private String code;
    private List<WishModel> list;

    public String getCode() {
        return code;
    }

    public List<WishModel> getList() {
        return list;
    }
}
