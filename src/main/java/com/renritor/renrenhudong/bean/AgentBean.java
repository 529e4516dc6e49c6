/*
 * Serializable holder pairing an integer code with a status string. Its accessors only get and set
 * fields.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class AgentBean implements Serializable {

    private int code;
    private String qmCk_status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getQmCk_status() {
        return qmCk_status;
    }

    public void setQmCk_status(String qmCk_status) {
        this.qmCk_status = qmCk_status;
    }
}
