/*
 * Emptiness checks that accept null, and joining helpers for lists and separators.
 */
package com.brivitia.commonlibrary.util;

import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * null、空串或只有空白字符时为true
     */
    public static boolean isBlank(CharSequence str) {
        // trim removes characters up to U+0020, so a string of spaces, tabs and newlines is blank,
        // while a full-width space is not.
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 用分隔符连接列表的各项，例如join(",", [a, b]) 得到 "a,b"；null或空列表得到""
     */
    public static String join(String separator, List<?> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            // Each item goes through StringBuilder.append(Object), so a null item appears as
            // "null".
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    builder.append(separator);
                }
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }

    public static String joinInteger(String separator, List<Integer> list) {
        // Same output as join, for lists of Integer.
        return join(separator, list);
    }

    /**
     * 去掉末尾的一个分隔符，例如subEnd(",", "1,2,") 得到 "1,2"；不以它结尾时原样返回
     */
    public static String subEnd(String separator, String str) {
        if (str != null && str.endsWith(separator)) {
            // Only one trailing separator is removed: "1,2,," gives "1,2,"; an empty separator
            // matches any string and removes nothing.
            return str.substring(0, str.length() - separator.length());
        }
        return str;
    }
}
