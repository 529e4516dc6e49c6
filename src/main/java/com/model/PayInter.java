/*
 * Provider contract: implementers run a payment from a BaseAlipayBean within an Activity and
 * return a boolean.
 */
package com.model;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brivitia.commonlibrary.util.BaseAlipayBean;

public interface PayInter extends IProvider {

    boolean payInfo(BaseAlipayBean baseAlipayBean, Activity activity);
}
