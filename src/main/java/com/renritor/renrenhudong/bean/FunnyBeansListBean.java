/*
 * A status as text, unlike the int status of FunnyBeansDetailsBean, and a list of
 * FunnyBeansListModel entries.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class FunnyBeansListBean implements Serializable {

    private String status;
    private List<FunnyBeansListModel> list;

    public String getStatus() {
        return status;
    }

    public List<FunnyBeansListModel> getList() {
        return list;
    }
}
