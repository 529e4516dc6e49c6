package com.brivitia.commonlibrary.util;

/**
 * 支付下单返回的参数(快钱聚合支付)。The same bean as the travel module's
 * com.brivitia.goonmodules.utils.BaseAlipayBean, under the name that the callers use.
 */
public class BaseAlipayBean extends com.brivitia.goonmodules.utils.BaseAlipayBean {
}
