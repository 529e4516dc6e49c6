/*
 * A reply with a String status, three String fields named auditing, pass and reject, and the list
 * of TuiDianListModel entries in data.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class TuiDianListBean implements Serializable {

    private String status;
    private String auditing;
    private String pass;
    private String reject;
    /**
     * data stays null until filled, so it needs a null check before iterating.
     */
    private List<TuiDianListModel> data;

    public String getStatus() {
        return status;
    }

    public String getAuditing() {
        return auditing;
    }

    public String getPass() {
        return pass;
    }

    public String getReject() {
        return reject;
    }

    public List<TuiDianListModel> getData() {
        return data;
    }
}
