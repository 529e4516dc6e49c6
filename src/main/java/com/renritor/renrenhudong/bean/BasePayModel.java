package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class BasePayModel implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Kuaiqian's fused-payment parameters, as the travel module's BaseAlipayBean holds them.
     */
    public static class DataBean extends com.brivitia.goonmodules.utils.BaseAlipayBean {
    }
}
