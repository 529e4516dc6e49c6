/*
 * ARouter provider contract that takes a BaseAlipayBean and an activity and returns a boolean.
 */
package com.brivitia.winshop.arouterInter;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brivitia.commonlibrary.util.BaseAlipayBean;

public interface PayInter extends IProvider {
    boolean payInfo(BaseAlipayBean bean, Activity activity);
}
