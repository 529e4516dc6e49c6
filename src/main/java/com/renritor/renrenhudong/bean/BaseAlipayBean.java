package com.renritor.renrenhudong.bean;

/**
 * The answer to an order placed for Kuaiqian's fused payment: its payment parameters.
 */
public class BaseAlipayBean extends com.brivitia.commonlibrary.util.BaseAlipayBean {

    private com.brivitia.goonmodules.utils.BaseAlipayBean parameters;

    public com.brivitia.goonmodules.utils.BaseAlipayBean getParameters() {
        return parameters;
    }
}
