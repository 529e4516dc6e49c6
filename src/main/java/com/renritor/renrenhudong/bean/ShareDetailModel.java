/*
 * Read-only record of a user name, a money amount and a creation time, all stored as strings that
 * need parsing before arithmetic.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class ShareDetailModel implements Serializable {

    private String user_name;
    private String money;
    private String create_time;

    public String getUser_name() {
        return user_name;
    }

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }
}
