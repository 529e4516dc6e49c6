/*
 * Reply with a String code and a WebWechatBean held in parameters.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class BuyBeansBean implements Serializable {

    private String code;
    private WebWechatBean parameters;

    public String getCode() {
        return code;
    }

    public WebWechatBean getParameters() {
        return parameters;
    }
}
