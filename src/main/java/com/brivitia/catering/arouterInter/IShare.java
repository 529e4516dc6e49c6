package com.brivitia.catering.arouterInter;

import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Shares a picture to WeChat; the app serves it as "/quma/ShareImpl".
 */
public interface IShare extends IProvider {

    void shareInfo(Bitmap bitmap);
}
