/*
 * Pairs an int code with a list of RushToBuyCoupBean entries; getList returns null until set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class RushToBuyCoupBeans implements Serializable {

    private int code;
    private List<RushToBuyCoupBean> list;

    public int getCode() {
        return code;
    }

    public List<RushToBuyCoupBean> getList() {
        return list;
    }
}
