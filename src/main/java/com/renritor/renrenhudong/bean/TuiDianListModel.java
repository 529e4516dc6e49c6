/*
 * One entry of TuiDianListBean's data: name, preview, account name, creation time and reject
 * cause, all Strings with getters only.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class TuiDianListModel implements Serializable {

    private String name;
    private String preview;
    private String account_name;
    private String create_time;
    /**
     * reject_cause stays null unless the source sets it.
     */
    private String reject_cause;

    public String getName() {
        return name;
    }

    public String getPreview() {
        return preview;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReject_cause() {
        return reject_cause;
    }
}
