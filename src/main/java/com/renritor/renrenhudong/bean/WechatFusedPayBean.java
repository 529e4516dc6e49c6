package com.renritor.renrenhudong.bean;

/**
 * Kuaiqian's fused-payment parameters, as the travel module's BaseAlipayBean holds them.
 */
public class WechatFusedPayBean extends com.brivitia.goonmodules.utils.BaseAlipayBean {
}
