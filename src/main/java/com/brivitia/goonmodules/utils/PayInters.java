/*
 * ARouter provider whose payInfo takes the commonlibrary BaseAlipayBean, not this package's class.
 */
package com.brivitia.goonmodules.utils;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PayInters extends IProvider {
    boolean payInfo(com.brivitia.commonlibrary.util.BaseAlipayBean bean, Activity activity);
}
