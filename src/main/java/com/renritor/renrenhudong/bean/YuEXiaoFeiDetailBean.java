/*
 * A String code and a list of YuEXiaoFeiDetailModel rows, null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class YuEXiaoFeiDetailBean implements Serializable {

    private String code;
    private List<YuEXiaoFeiDetailModel> list;

    public String getCode() {
        return code;
    }

    public List<YuEXiaoFeiDetailModel> getList() {
        return list;
    }
}
