package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class BaseWechatpayBean implements Serializable {

    private int code;
    private ParametersBean parameters;

    public int getCode() {
        return code;
    }

    public ParametersBean getParameters() {
        return parameters;
    }

    /**
     * Kuaiqian's fused-payment parameters, as the travel module's BaseAlipayBean holds them.
     */
    public static class ParametersBean extends com.brivitia.goonmodules.utils.BaseAlipayBean {
    }
}
