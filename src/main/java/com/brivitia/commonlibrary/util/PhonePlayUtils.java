package com.brivitia.commonlibrary.util;

import android.content.Context;

import java.util.List;

/**
 * 底部弹出的电话号码列表，点选一个后回调它。The hotel module's PhonePlayUtils under the name
 * that the other modules use.
 */
public class PhonePlayUtils extends com.brivitia.winshop.utils.PhonePlayUtils {

    public PhonePlayUtils(Context context, List<String> stringList) {
        super(context, stringList);
    }
}
