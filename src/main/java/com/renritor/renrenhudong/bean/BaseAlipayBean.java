package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * The answer to an order placed for Kuaiqian's fused payment: its payment parameters.
 */
public class BaseAlipayBean implements Serializable {

    private com.brivitia.goonmodules.utils.BaseAlipayBean parameters;

    public com.brivitia.goonmodules.utils.BaseAlipayBean getParameters() {
        return parameters;
    }
}
