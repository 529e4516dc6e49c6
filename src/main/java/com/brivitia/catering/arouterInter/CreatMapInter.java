package com.brivitia.catering.arouterInter;

import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Route guidance to a shop in a map app; the app serves it as "/quma/CreatingMapImpl".
 */
public interface CreatMapInter extends IProvider {

    void toJumpMap(AppCompatActivity mContext, String address, String latitude, String longitude);
}
