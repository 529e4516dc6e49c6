/*
 * Wraps only a list of RefundListModel entries, with no code field; getList returns null until
 * set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class RefundListBean implements Serializable {

    private List<RefundListModel> list;

    public List<RefundListModel> getList() {
        return list;
    }
}
