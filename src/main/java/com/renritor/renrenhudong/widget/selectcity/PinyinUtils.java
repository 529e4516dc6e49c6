/*
 * Maps a name's first character to a section heading. A Latin letter gives itself in upper case,
 * and "1" gives "热门". "0", any other character, and null or empty input give "定位".
 */
package com.renritor.renrenhudong.widget.selectcity;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {


    /**
     * 获取首字母
     */
    public static String getFirstLetter(String productName) {
        if (TextUtils.isEmpty(productName))return "定位";
        String firstStr = productName.substring(0,1);
        String str = "^[A-Za-z]+$";
        if (Pattern.compile(str)
                .matcher(firstStr).matches()) {
            return firstStr.toUpperCase();
        }else if ("0".equals(firstStr)) {
            return "定位";
        }else if ("1".equals(firstStr)) {
            return "热门";
        }
        return "定位";
    }
}
