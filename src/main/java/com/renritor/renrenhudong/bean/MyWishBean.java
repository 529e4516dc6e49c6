/*
 * Pairs a text code and a count with a list of MyWishModel entries; count is text kept apart from
 * the list, so it need not equal list.size().
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class MyWishBean implements Serializable {

    private String code;
    private String count;
    private List<MyWishModel> list;

    public String getCode() {
        return code;
    }

    public String getCount() {
        return count;
    }

    public List<MyWishModel> getList() {
        return list;
    }
}
