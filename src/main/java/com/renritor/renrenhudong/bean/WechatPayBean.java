/*
 * A reply with a String status and the WebWechatBean parameters, which stay null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class WechatPayBean implements Serializable {

    private String status;
    private WebWechatBean parameters;

    public String getStatus() {
        return status;
    }

    public WebWechatBean getParameters() {
        return parameters;
    }
}
