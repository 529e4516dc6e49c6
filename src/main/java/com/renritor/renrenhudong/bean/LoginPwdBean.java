/*
 * An int status, a message and an int id; both ints read 0 when unset.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class LoginPwdBean implements Serializable {

    private int status;
    private String message;
    private int id;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }
}
