/*
 * ARouter provider contract that receives an activity, a hotel name, and latitude and longitude
 * strings.
 */
package com.brivitia.winshop.arouterInter;

import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MapInter extends IProvider{
    void toJumpMap(AppCompatActivity activity,String hotelName, String latitude, String longitude);
}
